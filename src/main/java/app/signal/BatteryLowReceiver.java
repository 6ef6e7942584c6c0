/*
 * Broadcast receiver that forwards every intent it gets to BatterySignal.handleBatteryLow on the
 * monitor given at construction.
 */
package app.signal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryLowReceiver extends BroadcastReceiver {

    public final BatterySignal monitor;

    public BatteryLowReceiver(BatterySignal monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.monitor.handleBatteryLow(intent);
    }
}
