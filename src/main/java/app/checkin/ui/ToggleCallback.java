package app.checkin.ui;

import r.a.w.Consumer;

/**
 * Passes the emitted Boolean to LogoutAction with the owning fragment.
 */
public final class ToggleCallback implements Consumer {

    private final SettingsFragment owner;

    public ToggleCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        LogoutAction.performLogout(this.owner, (Boolean) obj);
        // Throws a NullPointerException every time, after performLogout returns.
        throw null;
    }
}
