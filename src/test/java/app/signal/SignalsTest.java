/*
 * Drives BatterySignal with battery broadcasts and reads its state. Below 10 percent while
 * discharging it is false; at 10 percent, or while charging, it is true. ACTION_BATTERY_LOW forces
 * false until ACTION_BATTERY_OKAY, and a remote config flag makes it true even at 3 percent. Each
 * test builds its own signal after setUp has reset the shared prefs instance.
 */
package app.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.utils.property.libra.LibraConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // Drops the AppPrefs singleton so the config set in one test does not reach the next.
        AppPrefs.instance = null;
    }

    /**
     * Scale is fixed at 100, so level reads as a percentage; idling the main looper delivers the
     * broadcast before this returns.
     */
    private void sendBattery(int level, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void batteryWaiterIsReleasedAtTenPercent() {
        BatterySignal signal = new BatterySignal();
        sendBattery(9, BatteryManager.BATTERY_STATUS_DISCHARGING);
        AtomicInteger released = new AtomicInteger();
        // Counts the first true state only; at 9 percent nothing arrives, and firstElement stops
        // the subscription after one.
        signal.state.filter(ok -> ok).firstElement().subscribe(ok -> released.incrementAndGet());
        assertEquals(0, released.get());

        sendBattery(10, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(1, released.get());
    }

    @Test
    public void lowBatteryIsOkayWhileCharging() {
        BatterySignal signal = new BatterySignal();
        sendBattery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(signal.state.getValue());

        sendBattery(5, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(signal.state.getValue());
    }

    @Test
    public void lowBatteryBroadcastHoldsWaitersUntilOkay() {
        BatterySignal signal = new BatterySignal();
        sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Level 50 alone would be fine, so a false state here comes from the low-battery
        // broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        ShadowLooper.idleMainLooper();
        assertFalse(signal.state.getValue());

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        ShadowLooper.idleMainLooper();
        assertTrue(signal.state.getValue());
    }

    @Test
    public void remoteConfigCanIgnoreTheBattery() {
        LibraConfig config = new LibraConfig();
        config.setBackupIgnoreBatteryStatus(true);
        AppPrefs.getInstance().setLibraConfig(config);
        AppPrefs.getInstance().clearValues();

        BatterySignal signal = new BatterySignal();
        // 3 percent while discharging, which would otherwise give false, as the 5 percent case
        // shows.
        sendBattery(3, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(signal.state.getValue());
    }
}
