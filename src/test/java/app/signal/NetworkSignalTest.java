/*
 * Checks that NetworkMonitor sets its two signals from the active network info each time a
 * connectivity broadcast arrives: with no network both are false, with a mobile network only the
 * first is true, and with Wi-Fi both are true.
 */
package app.signal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

import app.util.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkSignalTest {

    @Test
    public void connectivityBroadcastUpdatesTheSignals() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network before the monitor is built, so both signals start false.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStateSignal network = new AppStateSignal();
        ToggleSignal wifi = new ToggleSignal();
        // The monitor is not kept in a variable; the test relies on it updating the two signals
        // passed in.
        new NetworkMonitor(network, wifi);
        assertFalse(network.state.getValue());
        assertFalse(wifi.state.getValue());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Runs the broadcast delivery queued on the main looper, so the receiver has run before
        // the asserts; the same step follows the Wi-Fi broadcast below.
        ShadowLooper.idleMainLooper();
        assertTrue(network.state.getValue());
        assertFalse(wifi.state.getValue());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();
        assertTrue(network.state.getValue());
        assertTrue(wifi.state.getValue());
    }
}
