package app.space.usecase;

import app.backup.scheduler.BackupScheduler;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.LocalEntryStore;
import app.space.SpaceContext;
import app.core.space.repository.SpaceRemoteRepository;
import app.space.repository.SpaceRepository;
import app.space.repository.SpaceTaskRepository;

import p.a.b;

import s.a.a;

/**
 * Supplies a new PosterManager per request; field names do not describe the types they provide.
 */
public final class ViewModelFactory implements b {
    public final a<SpaceContext> appProvider;
    public final a<SpaceTaskRepository> configProvider;
    public final a<SpaceRemoteRepository> repositoryProvider;
    public final a<SpaceRepository> mapperProvider;
    public final a<BackupScheduler> networkProvider;
    public final a<LocalEntryStore> prefsProvider;
    public final a<AssetEntryMgr> clockProvider;

    public ViewModelFactory(a<SpaceContext> appProvider,
            a<SpaceTaskRepository> configProvider,
            a<SpaceRemoteRepository> repositoryProvider,
            a<SpaceRepository> mapperProvider,
            a<BackupScheduler> networkProvider,
            a<LocalEntryStore> prefsProvider,
            a<AssetEntryMgr> clockProvider) {
        this.appProvider = appProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.mapperProvider = mapperProvider;
        this.networkProvider = networkProvider;
        this.prefsProvider = prefsProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Arguments follow the constructor order exactly; reordering providers of the same type
        // would compile silently.
        return new PosterManager(
                appProvider.get(),
                configProvider.get(),
                repositoryProvider.get(),
                mapperProvider.get(),
                networkProvider.get(),
                prefsProvider.get(),
                clockProvider.get()
        );
    }
}
