/*
 * Stream step that runs the logout action for each Boolean flag and then passes the same flag
 * downstream.
 */
package app.checkin.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class ToggleCallback implements Function<Object, ObservableSource<Boolean>> {

    private final SettingsFragment owner;

    public ToggleCallback(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final ObservableSource<Boolean> apply(Object obj) {
        // The logout call runs before the new Observable is built, so it finishes before
        // downstream operators see the value.
        LogoutAction.performLogout(this.owner, (Boolean) obj);
        return Observable.just((Boolean) obj);
    }
}
