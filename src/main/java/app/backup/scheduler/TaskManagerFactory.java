/*
 * Dagger factory that builds a new BackupScheduler from six providers: backup manager, backup
 * settings, backup item manager, task notifier, auto-backup manager and switch signal. Each get()
 * call fetches one instance from every provider, so whether collaborators are shared depends on
 * each provider's binding scope.
 */
package app.backup.scheduler;

import app.backup.task.AutoBackupManager;
import app.backup.task.BackupItemManager;
import app.backup.task.BackupManager;
import app.backup.task.BackupSetting;
import app.runtime.TaskNotifier;
import app.signal.SwitchSignal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskManagerFactory implements Factory<BackupScheduler> {
    /**
     * Field names don't describe the types they hold, so match each provider by its generic type,
     * not its name.
     */
    public final Provider<BackupManager> taskQueryProvider;
    public final Provider<BackupSetting> taskSyncProvider;
    public final Provider<BackupItemManager> taskItemProvider;
    public final Provider<TaskNotifier> notifierProvider;
    public final Provider<AutoBackupManager> taskDataSourceProvider;
    public final Provider<SwitchSignal> assetSyncProvider;

    public TaskManagerFactory(
            Provider<BackupManager> taskQueryProvider,
            Provider<BackupSetting> taskSyncProvider,
            Provider<BackupItemManager> taskItemProvider,
            Provider<TaskNotifier> notifierProvider,
            Provider<AutoBackupManager> taskDataSourceProvider,
            Provider<SwitchSignal> assetSyncProvider) {
        this.taskQueryProvider = taskQueryProvider;
        this.taskSyncProvider = taskSyncProvider;
        this.taskItemProvider = taskItemProvider;
        this.notifierProvider = notifierProvider;
        this.taskDataSourceProvider = taskDataSourceProvider;
        this.assetSyncProvider = assetSyncProvider;
    }

    @Override
    public BackupScheduler get() {
        // Arguments follow the BackupScheduler constructor's parameter order. Every parameter type
        // differs, so a misordered argument fails to compile rather than passing the wrong
        // dependency.
        return new BackupScheduler(this.taskQueryProvider.get(), this.taskSyncProvider.get(),
                this.taskItemProvider.get(), this.notifierProvider.get(),
                this.taskDataSourceProvider.get(), this.assetSyncProvider.get());
    }
}
