/*
 * RxJava consumer that turns a Boolean emission into a logout call on the stored
 * cancellation-confirm activity.
 */
package app.checkin.ui;

import cn.lorriren.lite.ui.profile.CancellationConfirmActivity;

import r.a.w.Consumer;

public final class CancelConfirmCallback implements Consumer {

    private final CancellationConfirmActivity activity;

    public CancelConfirmCallback(CancellationConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // The emission must be a Boolean; any other type fails here with ClassCastException.
        CancellationConfirmActivity.performLogout(this.activity, (Boolean) obj);
    }
}
