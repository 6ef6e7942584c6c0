/*
 * Dagger factory that builds a new GlobalStateManager on each get() call, from a space context, a
 * backup task manager, a backup item manager, a download task manager and a global state
 * repository. The five providers are only stored at construction, and none is resolved until get()
 * runs.
 */
package app.di.factory;

import app.backup.task.BackupItemManager;
import app.backup.task.BackupTaskMgr;
import app.domain.repository.GlobalStateRepository;
import app.download.DownloadTaskMgr;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<GlobalStateManager> {
    public final Provider<SpaceContext> cacheProvider;
    public final Provider<BackupTaskMgr> configProvider;
    public final Provider<BackupItemManager> managerProvider;
    public final Provider<DownloadTaskMgr> dataProvider;
    public final Provider<GlobalStateRepository> handlerProvider;

    public ServiceFactory(Provider<SpaceContext> cacheProvider, Provider<BackupTaskMgr> configProvider, Provider<BackupItemManager> managerProvider, Provider<DownloadTaskMgr> dataProvider, Provider<GlobalStateRepository> handlerProvider) {
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
        this.managerProvider = managerProvider;
        this.dataProvider = dataProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public GlobalStateManager get() {
        // Arguments go in the constructor's provider order, so the order of GlobalStateManager's
        // parameters must match this sequence.
        return new GlobalStateManager(this.cacheProvider.get(), this.configProvider.get(), this.managerProvider.get(), this.dataProvider.get(), this.handlerProvider.get());
    }
}
