/*
 * Dagger factory that builds a NetworkMonitor from the AppStateSignal and ToggleSignal providers
 * given at construction, asking each provider for a signal on every get().
 */
package app.signal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkMonitorProvider implements Factory<NetworkMonitor> {
    public final Provider<AppStateSignal> wifiSignalProvider;
    public final Provider<ToggleSignal> mobileSignalProvider;

    public NetworkMonitorProvider(Provider<AppStateSignal> wifiSignalProvider, Provider<ToggleSignal> mobileSignalProvider) {
        this.wifiSignalProvider = wifiSignalProvider;
        this.mobileSignalProvider = mobileSignalProvider;
    }

    @Override
    public final NetworkMonitor get() {
        // Whether these are shared or new instances depends on the providers passed in, not on
        // this class.
        AppStateSignal wifiSignal = this.wifiSignalProvider.get();
        ToggleSignal mobileSignal = this.mobileSignalProvider.get();
        return new NetworkMonitor(wifiSignal, mobileSignal);
    }
}
