package app.backup.scheduler;

import app.backup.task.AutoBackupManager;
import app.backup.task.BackupItemManager;
import app.backup.task.BackupManager;
import app.backup.task.BackupSetting;
import app.notify.Notifier;
import app.signal.SwitchSignal;

import p.a.b;

import s.a.a;

/**
 * Builds a BackupScheduler, fetching a fresh value from each provider on every get(). The
 * arguments passed at line 183 must stay in the order the BackupScheduler constructor expects.
 */
public final class TaskManagerFactory implements b {
    public final a<BackupManager> taskQueryProvider;
    public final a<BackupSetting> taskSyncProvider;
    public final a<BackupItemManager> taskItemProvider;
    public final a<Notifier> notifierProvider;
    public final a<AutoBackupManager> taskDataSourceProvider;
    public final a<SwitchSignal> assetSyncProvider;

    public TaskManagerFactory(
            a<BackupManager> taskQueryProvider,
            a<BackupSetting> taskSyncProvider,
            a<BackupItemManager> taskItemProvider,
            a<Notifier> notifierProvider,
            a<AutoBackupManager> taskDataSourceProvider,
            a<SwitchSignal> assetSyncProvider) {
        this.taskQueryProvider = taskQueryProvider;
        this.taskSyncProvider = taskSyncProvider;
        this.taskItemProvider = taskItemProvider;
        this.notifierProvider = notifierProvider;
        this.taskDataSourceProvider = taskDataSourceProvider;
        this.assetSyncProvider = assetSyncProvider;
    }

    @Override
    public Object get() {
        return new BackupScheduler(this.taskQueryProvider.get(), this.taskSyncProvider.get(),
                this.taskItemProvider.get(), this.notifierProvider.get(),
                this.taskDataSourceProvider.get(), this.assetSyncProvider.get());
    }
}
