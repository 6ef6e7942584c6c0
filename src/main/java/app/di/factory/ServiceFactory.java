package app.di.factory;

import app.backup.task.BackupItemManager;
import app.backup.task.BackupTaskMgr;
import app.domain.repository.GlobalStateRepository;
import app.download.DownloadTaskMgr;
import app.space.SpaceContext;

import p.a.b;

import s.a.a;

/**
 * Factory for GlobalStateManager that holds one provider per constructor dependency and resolves
 * them lazily on get().
 */
public final class ServiceFactory implements b {
    public final a<SpaceContext> cacheProvider;
    public final a<BackupTaskMgr> configProvider;
    public final a<BackupItemManager> managerProvider;
    public final a<DownloadTaskMgr> dataProvider;
    public final a<GlobalStateRepository> handlerProvider;

    public ServiceFactory(a<SpaceContext> cacheProvider, a<BackupTaskMgr> configProvider, a<BackupItemManager> managerProvider, a<DownloadTaskMgr> dataProvider, a<GlobalStateRepository> handlerProvider) {
        this.cacheProvider = cacheProvider;
        this.configProvider = configProvider;
        this.managerProvider = managerProvider;
        this.dataProvider = dataProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public Object get() {
        // Each call builds a new GlobalStateManager and asks every provider again, so any scoping
        // or reuse is decided by the providers, not here. Constructor argument order must match
        // the GlobalStateManager constructor.
        return new GlobalStateManager(this.cacheProvider.get(), this.configProvider.get(), this.managerProvider.get(), this.dataProvider.get(), this.handlerProvider.get());
    }
}
