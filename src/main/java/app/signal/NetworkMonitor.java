/*
 * Maps the active connection onto two boolean signals and refreshes them on construction, on
 * connectivity and wifi broadcasts, and on each onTick call. updateNetworkState reads the active
 * NetworkInfo and sets both signals together, except for a connected network that is neither wifi
 * nor mobile, which leaves both unchanged. The AppStateSignal starts true and the ToggleSignal
 * starts false, so their values only agree with the network after the first update.
 */
package app.signal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.AppContextHolder;

import io.reactivex.disposables.CompositeDisposable;

public class NetworkMonitor {
    /**
     * Set true for a connected wifi or mobile network.
     */
    public final AppStateSignal wifiSignal;
    /**
     * Set true only for a connected wifi network.
     */
    public final ToggleSignal mobileSignal;
    public final ConnectivityManager connectivityManager;
    public CompositeDisposable disposables;


    public NetworkMonitor(AppStateSignal wifiSignal, ToggleSignal mobileSignal) {
        this.disposables = new CompositeDisposable();
        this.wifiSignal = wifiSignal;
        this.mobileSignal = mobileSignal;

        Object cManager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager = (ConnectivityManager) cManager;

        // Runs after connectivityManager is assigned, because updateNetworkState reads it.
        updateNetworkState();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        // Anonymous receiver registered on the application context and not kept in a field, so
        // nothing here unregisters it.
        AppContextHolder.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetworkState();
            }
        }, intentFilter);
    }

    /**
     * Gives callers a periodic refresh on top of the broadcasts; the tick value is ignored.
     */
    public void onTick(Long tick) throws Exception {
        updateNetworkState();
    }

    public final void updateNetworkState() {
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // No active network and a network that is not connected both set the two signals to false.
        if (network == null) {
            wifiSignal.setState(false);
            mobileSignal.setState(false);
        } else if (network.isConnected()) {
            int type = network.getType();
            // Example: connected wifi gives (true, true), connected mobile gives (true, false).
            if (type == ConnectivityManager.TYPE_WIFI) {
                wifiSignal.setState(true);
                mobileSignal.setState(true);
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                wifiSignal.setState(true);
                mobileSignal.setState(false);
            }
        } else {
            wifiSignal.setState(false);
            mobileSignal.setState(false);
        }
    }
}
