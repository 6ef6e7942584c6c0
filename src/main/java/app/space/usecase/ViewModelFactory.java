package app.space.usecase;

import app.backup.scheduler.BackupScheduler;
import app.asset.entry.AssetEntryMgr;
import app.asset.entry.LocalEntryStore;
import app.space.SpaceContext;
import app.space.repository.SpaceRemoteRepository;
import app.space.repository.SpaceRepository;
import app.space.repository.SpaceTaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a new PosterManager per request; field names do not describe the types they provide.
 */
public final class ViewModelFactory implements Factory<PosterManager> {
    public final Provider<SpaceContext> appProvider;
    public final Provider<SpaceTaskRepository> configProvider;
    public final Provider<SpaceRemoteRepository> repositoryProvider;
    public final Provider<SpaceRepository> mapperProvider;
    public final Provider<BackupScheduler> networkProvider;
    public final Provider<LocalEntryStore> prefsProvider;
    public final Provider<AssetEntryMgr> clockProvider;

    public ViewModelFactory(Provider<SpaceContext> appProvider,
            Provider<SpaceTaskRepository> configProvider,
            Provider<SpaceRemoteRepository> repositoryProvider,
            Provider<SpaceRepository> mapperProvider,
            Provider<BackupScheduler> networkProvider,
            Provider<LocalEntryStore> prefsProvider,
            Provider<AssetEntryMgr> clockProvider) {
        this.appProvider = appProvider;
        this.configProvider = configProvider;
        this.repositoryProvider = repositoryProvider;
        this.mapperProvider = mapperProvider;
        this.networkProvider = networkProvider;
        this.prefsProvider = prefsProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public PosterManager get() {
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
