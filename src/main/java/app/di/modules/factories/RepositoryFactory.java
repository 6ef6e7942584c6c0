package app.di.modules.factories;

import app.asset.entry.AssetStore;
import app.space.SpaceContext;
import app.di.providers.SpaceMemberStore;
import app.space.repository.SpaceRepository;

import p.a.b;

import s.a.a;

/**
 * Creates a fresh SpaceSyncer per call from the four injected providers, fetched in constructor
 * order.
 */
public final class RepositoryFactory implements b {

    public final a<SpaceContext> databaseProvider;
    public final a<SpaceMemberStore> helperProvider;
    public final a<SpaceRepository> mapperProvider;
    public final a<AssetStore> executorProvider;

    public RepositoryFactory(a<SpaceContext> databaseProvider,
            a<SpaceMemberStore> helperProvider,
            a<SpaceRepository> mapperProvider,
            a<AssetStore> executorProvider) {
        this.databaseProvider = databaseProvider;
        this.helperProvider = helperProvider;
        this.mapperProvider = mapperProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public Object get() {
        SpaceSyncer syncer = new SpaceSyncer(
                databaseProvider.get(),
                helperProvider.get(),
                mapperProvider.get(),
                executorProvider.get()
        );
        // Fails fast with this message if the syncer is null instead of handing null to consumers.
        o.t.a.i.l.d.a(syncer, "Cannot return null from a non-@Nullable @Provides method");
        return syncer;
    }

}
