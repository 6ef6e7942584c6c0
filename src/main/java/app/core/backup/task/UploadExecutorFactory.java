/*
 * A Dagger factory for BackupManager. Each get() asks all three providers for a value and passes
 * them to a new BackupManager in task manager, item manager, repository order, so nothing is
 * cached between calls.
 */
package app.core.backup.task;

import app.backup.repository.TaskRepository;
import app.backup.task.BackupItemManager;
import app.backup.task.BackupManager;
import app.backup.task.BackupTaskMgr;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the BackupManager of a space from its task manager, item manager and task repository.
 */
public final class UploadExecutorFactory implements Factory<BackupManager> {
    public final Provider<BackupTaskMgr> taskMgrProvider;
    public final Provider<BackupItemManager> itemMgrProvider;
    /**
     * The wildcard accepts a provider of any TaskRepository subtype; get() only reads from it.
     */
    public final Provider<? extends TaskRepository> taskRepositoryProvider;

    public UploadExecutorFactory(Provider<BackupTaskMgr> taskMgrProvider,
                                 Provider<BackupItemManager> itemMgrProvider,
                                 Provider<? extends TaskRepository> taskRepositoryProvider) {
        this.taskMgrProvider = taskMgrProvider;
        this.itemMgrProvider = itemMgrProvider;
        this.taskRepositoryProvider = taskRepositoryProvider;
    }

    @Override
    public BackupManager get() {
        return new BackupManager(taskMgrProvider.get(), itemMgrProvider.get(), taskRepositoryProvider.get());
    }
}
