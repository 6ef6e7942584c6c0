/*
 * Tracks whether the device battery state allows work, publishing a boolean through a
 * BehaviorSubject. The constructor registers two receivers, one for battery-changed and power plug
 * events and one for battery low/okay events, and replays any intent returned at registration so
 * state is set at once. Both handlers write the shared batteryOkay field and then call
 * updateState, which ORs batteryOkay, charging and a preference flag into the published value. The
 * last intent handled decides batteryOkay.
 */
package app.signal;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.util.AppContextHolder;
import app.util.Logger2;
import app.prefs.AppPrefs;

import io.reactivex.subjects.BehaviorSubject;

public class BatterySignal {

    /**
     * Starts true, so subscribers see an allowed state before any broadcast is handled.
     */
    public BehaviorSubject<Boolean> state = BehaviorSubject.createDefault(true);
    /**
     * Set by both the level check in handleBatteryChanged and the low/okay intents, whichever came
     * last.
     */
    public boolean batteryOkay = true;
    /**
     * Only updated from ACTION_BATTERY_CHANGED; plug and unplug intents leave it as it was until
     * the next level update.
     */
    public boolean charging;

    public BatterySignal() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        BatteryStatusReceiver batteryStatusReceiver = new BatteryStatusReceiver(this);
        // For ACTION_BATTERY_CHANGED registerReceiver returns the current sticky intent, which is
        // handled right away below.
        Intent batteryStatus = AppContextHolder.context.registerReceiver(batteryStatusReceiver, batteryFilter);
        Logger2.debug("BatterySignal", "batteryStatus sticky:" + batteryStatus);

        // A null result means there was nothing to replay, so the initial defaults stay in place.
        if (batteryStatus != null) {
            handleBatteryChanged(batteryStatus);
        }

        IntentFilter batteryLowFilter = new IntentFilter();
        batteryLowFilter.addAction(Intent.ACTION_BATTERY_LOW);
        batteryLowFilter.addAction(Intent.ACTION_BATTERY_OKAY);
        BatteryLowReceiver batteryLowReceiver = new BatteryLowReceiver(this);
        // The returned intent, if any, is handled after the level check above, so it overrides
        // that batteryOkay.
        Intent batteryLowStatus = AppContextHolder.context.registerReceiver(batteryLowReceiver, batteryLowFilter);

        if (batteryLowStatus != null) {
            handleBatteryLow(batteryLowStatus);
        }
    }

    public final void handleBatteryChanged(Intent intent) {
        int status;
        String action = intent.getAction();
        // Plug and unplug intents skip this block and only re-run updateState with the current
        // fields.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            this.charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Level 15 on scale 100 gives 0.15, which passes the 0.1 threshold; level 8 gives
            // 0.08, which fails. A missing extra gives -1 for either value.
            float batteryPercent = (float) level / (float) scale;
            boolean isHalf = batteryPercent >= 0.1f;
            this.batteryOkay = isHalf;
            Logger2.debug("BatterySignal", "batterystatus:" + status + "|percent:" + batteryPercent + "|level" + level + ":scale" + scale);
        }
        // Runs for every action that reaches this method, so each plug change republishes the
        // combined state.
        this.updateState();
    }

    public final void handleBatteryLow(Intent intent) {
        // ACTION_BATTERY_LOW gives false; any other action, such as ACTION_BATTERY_OKAY, gives
        // true.
        boolean lowBattery = !intent.getAction().equals(Intent.ACTION_BATTERY_LOW);
        this.batteryOkay = lowBattery;
        Logger2.debug("BatterySignal", new StringBuilder("isBatteryOkay:").append(this.batteryOkay).toString());
        this.updateState();
    }

    public final void updateState() {
        // Any one of the three conditions is enough: a low battery still counts as fine while
        // charging or when the preference says to ignore battery status.
        boolean batteryStatusOK = this.batteryOkay || this.charging || (AppPrefs.getInstance().getLibraConfig().getBackupIgnoreBatteryStatus());

        this.state.onNext(batteryStatusOK);
    }
}
