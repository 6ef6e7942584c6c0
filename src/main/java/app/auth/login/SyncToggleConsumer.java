/*
 * Implements e by passing each Boolean received in a, together with the held fragment, to
 * BindPhoneFragment.exitAfterLogout, which acts on it.
 */
package app.auth.login;

import r.a.w.e;

public final class SyncToggleConsumer implements e<Boolean> {
    private final BindPhoneFragment fragment;

    public SyncToggleConsumer(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Boolean completed) {
        BindPhoneFragment.exitAfterLogout(this.fragment, completed);
    }
}
