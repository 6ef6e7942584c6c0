/*
 * Builds a new AutoBackupManager on each get by asking its nine providers for their values and
 * passing them in constructor order. The settings and task manager providers can be
 * BackupSettingFactory and BackupTaskMgrFactory, whose own providers build the lower layers in
 * turn, down to the item manager and upload executor. Nothing is cached here, so each get yields a
 * new manager; whether its parts are shared with other managers depends on what the providers
 * return.
 */
package app.core.backup.task;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.ConfigStore;
import app.backup.task.AutoBackupManager;
import app.backup.task.BackupManager;
import app.backup.task.BackupSetting;
import app.backup.task.BackupTaskMgr;
import app.signal.FlagHolder;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the AutoBackupManager of a space; the argument order follows its constructor.
 */
public final class BackupManagerFactory implements Factory<AutoBackupManager> {
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<BackupSetting> backupSettingProvider;
    /**
     * Can be a BackupTaskMgrFactory, since a Dagger Factory is a Provider.
     */
    public final Provider<BackupTaskMgr> taskMgrProvider;
    public final Provider<BackupManager> backupMgrProvider;
    public final Provider<AssetQueryMgr> assetQueryMgrProvider;
    public final Provider<AssetEntryMgr> assetEntryMgrProvider;
    /**
     * Fills the constructor's FlagHolder slot; BackupTaskMgrFactory takes a FlagHolder provider
     * too, under the name syncSignalProvider.
     */
    public final Provider<FlagHolder> syncFlagProvider;
    public final Provider<ConfigStore> configStoreProvider;
    public final Provider<ChangeRecorder> changeRecorderProvider;

    public BackupManagerFactory(Provider<SpaceContext> spaceContextProvider,
                                Provider<BackupSetting> backupSettingProvider,
                                Provider<BackupTaskMgr> taskMgrProvider,
                                Provider<BackupManager> backupMgrProvider,
                                Provider<AssetQueryMgr> assetQueryMgrProvider,
                                Provider<AssetEntryMgr> assetEntryMgrProvider,
                                Provider<FlagHolder> syncFlagProvider,
                                Provider<ConfigStore> configStoreProvider,
                                Provider<ChangeRecorder> changeRecorderProvider) {
        this.spaceContextProvider = spaceContextProvider;
        this.backupSettingProvider = backupSettingProvider;
        this.taskMgrProvider = taskMgrProvider;
        this.backupMgrProvider = backupMgrProvider;
        this.assetQueryMgrProvider = assetQueryMgrProvider;
        this.assetEntryMgrProvider = assetEntryMgrProvider;
        this.syncFlagProvider = syncFlagProvider;
        this.configStoreProvider = configStoreProvider;
        this.changeRecorderProvider = changeRecorderProvider;
    }

    @Override
    public AutoBackupManager get() {
        // Providers are asked in argument order; the first one that throws ends the build, and its
        // exception goes to the caller.
        return new AutoBackupManager(spaceContextProvider.get(), backupSettingProvider.get(), taskMgrProvider.get(),
                backupMgrProvider.get(), assetQueryMgrProvider.get(), assetEntryMgrProvider.get(),
                syncFlagProvider.get(), configStoreProvider.get(), changeRecorderProvider.get());
    }
}
