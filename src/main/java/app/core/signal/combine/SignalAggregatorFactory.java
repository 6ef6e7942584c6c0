package app.core.signal.combine;

import app.runtime.TaskNotifier;
import app.signal.BatterySignal;
import app.signal.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the backup's run-condition notifier from the combined network signal and the battery
 * signal, asking both providers again on every get().
 */
public final class SignalAggregatorFactory implements Factory<TaskNotifier> {
    public final Provider<NetworkMonitor> networkMonitorProvider;
    public final Provider<BatterySignal> batterySignalProvider;

    public SignalAggregatorFactory(Provider<NetworkMonitor> networkMonitorProvider,
            Provider<BatterySignal> batterySignalProvider) {
        this.networkMonitorProvider = networkMonitorProvider;
        this.batterySignalProvider = batterySignalProvider;
    }

    @Override
    public TaskNotifier get() {
        return new TaskNotifier(networkMonitorProvider.get(), batterySignalProvider.get());
    }
}
