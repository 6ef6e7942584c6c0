package app.signal;

import p.a.b;

import s.a.a;

public final class NetworkMonitorProvider implements b {
    public final a<AppStateSignal> wifiSignalProvider;
    public final a<ToggleSignal> mobileSignalProvider;

    public NetworkMonitorProvider(a<AppStateSignal> wifiSignalProvider, a<ToggleSignal> mobileSignalProvider) {
        this.wifiSignalProvider = wifiSignalProvider;
        this.mobileSignalProvider = mobileSignalProvider;
    }

    /**
     * Asks both providers for their signals on each get call and builds a new monitor from them.
     */
    @Override
    public final Object get() {
        AppStateSignal wifiSignal = this.wifiSignalProvider.get();
        ToggleSignal mobileSignal = this.mobileSignalProvider.get();
        return new NetworkMonitor(wifiSignal, mobileSignal);
    }
}
