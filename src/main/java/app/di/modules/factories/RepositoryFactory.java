/*
 * Dagger factory that builds a SpaceSyncer from four injected dependencies: the space context, the
 * member store, the space repository and the asset store. Each get() pulls one value from each
 * provider, constructs a fresh syncer and returns it through Dagger's non-null check.
 */
package app.di.modules.factories;

import app.asset.entry.AssetStore;
import app.space.SpaceContext;
import app.di.providers.SpaceMemberStore;
import app.space.repository.SpaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<SpaceSyncer> {

    public final Provider<SpaceContext> databaseProvider;
    public final Provider<SpaceMemberStore> helperProvider;
    public final Provider<SpaceRepository> mapperProvider;
    public final Provider<AssetStore> executorProvider;

    public RepositoryFactory(Provider<SpaceContext> databaseProvider,
            Provider<SpaceMemberStore> helperProvider,
            Provider<SpaceRepository> mapperProvider,
            Provider<AssetStore> executorProvider) {
        this.databaseProvider = databaseProvider;
        this.helperProvider = helperProvider;
        this.mapperProvider = mapperProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public SpaceSyncer get() {
        // Arguments go in the order the SpaceSyncer constructor declares them, matched by each
        // provider's type parameter rather than its field name. Every call yields a new syncer.
        SpaceSyncer syncer = new SpaceSyncer(
                databaseProvider.get(),
                helperProvider.get(),
                mapperProvider.get(),
                executorProvider.get()
        );
        dagger.internal.Preconditions.checkNotNull(syncer, "Cannot return null from a non-@Nullable @Provides method");
        return syncer;
    }

}
