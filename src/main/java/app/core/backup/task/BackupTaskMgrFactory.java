/*
 * Builds a new BackupTaskMgr on each get from nine providers: the space context, four signal
 * sources, a flag holder, the backup settings, the task repository and the BackupItemManager. The
 * item manager provider can be BackupItemManagerFactory, which can in turn draw on
 * BackupAssetHelperFactory, so when wired that way one get here builds the whole chain down to the
 * upload executor. This factory can itself be BackupManagerFactory's task manager provider.
 */
package app.core.backup.task;

import app.backup.repository.TaskRepository;
import app.backup.task.BackupItemManager;
import app.backup.task.BackupSetting;
import app.backup.task.BackupTaskMgr;
import app.signal.AppStateSignal;
import app.signal.BatterySignal;
import app.signal.FlagHolder;
import app.signal.SwitchSignal;
import app.signal.ToggleSignal;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the BackupTaskMgr of a space; the argument order follows its constructor.
 */
public final class BackupTaskMgrFactory implements Factory<BackupTaskMgr> {
    public final Provider<SpaceContext> spaceContextProvider;
    /**
     * Each provider fills the constructor slot at its position in get, whatever its field is
     * named: ToggleSignal here, then AppStateSignal, BatterySignal, SwitchSignal and FlagHolder.
     */
    public final Provider<ToggleSignal> wifiSignalProvider;
    public final Provider<AppStateSignal> networkSignalProvider;
    public final Provider<BatterySignal> batterySignalProvider;
    public final Provider<SwitchSignal> spaceSignalProvider;
    public final Provider<FlagHolder> syncSignalProvider;
    public final Provider<BackupSetting> backupSettingProvider;
    /**
     * The wildcard lets a provider of any TaskRepository subtype fit.
     */
    public final Provider<? extends TaskRepository> taskRepositoryProvider;
    public final Provider<BackupItemManager> backupItemManagerProvider;

    public BackupTaskMgrFactory(Provider<SpaceContext> spaceContextProvider,
                                Provider<ToggleSignal> wifiSignalProvider,
                                Provider<AppStateSignal> networkSignalProvider,
                                Provider<BatterySignal> batterySignalProvider,
                                Provider<SwitchSignal> spaceSignalProvider,
                                Provider<FlagHolder> syncSignalProvider,
                                Provider<BackupSetting> backupSettingProvider,
                                Provider<? extends TaskRepository> taskRepositoryProvider,
                                Provider<BackupItemManager> backupItemManagerProvider) {
        this.spaceContextProvider = spaceContextProvider;
        this.wifiSignalProvider = wifiSignalProvider;
        this.networkSignalProvider = networkSignalProvider;
        this.batterySignalProvider = batterySignalProvider;
        this.spaceSignalProvider = spaceSignalProvider;
        this.syncSignalProvider = syncSignalProvider;
        this.backupSettingProvider = backupSettingProvider;
        this.taskRepositoryProvider = taskRepositoryProvider;
        this.backupItemManagerProvider = backupItemManagerProvider;
    }

    @Override
    public BackupTaskMgr get() {
        // Providers are asked left to right; a throw from any of them, including anywhere in the
        // item manager's chain, reaches the caller, and no manager is built.
        return new BackupTaskMgr(spaceContextProvider.get(), wifiSignalProvider.get(), networkSignalProvider.get(),
                batterySignalProvider.get(), spaceSignalProvider.get(), syncSignalProvider.get(),
                backupSettingProvider.get(), taskRepositoryProvider.get(), backupItemManagerProvider.get());
    }
}
