/*
 * Implements e by passing each Boolean received in a, together with the held fragment, to
 * ResetPasswordFragment.onLogoutComplete.
 */
package app.auth.login;

import r.a.w.e;

public final class SyncStateConsumer implements e<Boolean> {
    private final ResetPasswordFragment fragment;

    public SyncStateConsumer(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Boolean it) {
        ResetPasswordFragment.onLogoutComplete(this.fragment, it);
    }
}
