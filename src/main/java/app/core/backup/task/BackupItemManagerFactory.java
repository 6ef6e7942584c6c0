/*
 * Builds a new BackupItemManager on every get from the space context, task repository and upload
 * executor that its three providers give. The upload executor provider can be
 * BackupAssetHelperFactory, and this factory in turn can serve as BackupTaskMgrFactory's
 * BackupItemManager provider.
 */
package app.core.backup.task;

import app.backup.repository.TaskRepository;
import app.backup.task.BackupItemManager;
import app.backup.task.UploadExecutor;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the BackupItemManager of a space.
 */
public final class BackupItemManagerFactory implements Factory<BackupItemManager> {
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<? extends TaskRepository> taskRepositoryProvider;
    public final Provider<UploadExecutor> uploadExecutorProvider;

    public BackupItemManagerFactory(Provider<SpaceContext> spaceContextProvider,
                                    Provider<? extends TaskRepository> taskRepositoryProvider,
                                    Provider<UploadExecutor> uploadExecutorProvider) {
        this.spaceContextProvider = spaceContextProvider;
        this.taskRepositoryProvider = taskRepositoryProvider;
        this.uploadExecutorProvider = uploadExecutorProvider;
    }

    @Override
    public BackupItemManager get() {
        // A provider that throws stops the build, and its exception goes to the caller.
        return new BackupItemManager(spaceContextProvider.get(), taskRepositoryProvider.get(),
                uploadExecutorProvider.get());
    }
}
