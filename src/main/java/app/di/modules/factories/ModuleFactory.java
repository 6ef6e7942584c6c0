/*
 * Dagger factory for the SpaceRemoteRepository binding. Each get() wraps the AssetStore from its
 * provider in a new SpaceRemoteDataSource and returns it as the repository.
 */
package app.di.modules.factories;

import app.asset.entry.AssetStore;
import app.space.repository.SpaceRemoteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModuleFactory implements Factory<SpaceRemoteRepository> {

    public final StoreModule module;
    public final Provider<AssetStore> provider;

    public ModuleFactory(StoreModule module, Provider<AssetStore> executorProvider) {
        this.module = module;
        this.provider = executorProvider;
    }

    @Override
    public SpaceRemoteRepository get() {
        // The provider is asked for its AssetStore on every call, so whether instances are shared
        // depends on how that provider is scoped.
        SpaceRemoteDataSource dataSource = new SpaceRemoteDataSource(provider.get());
        dagger.internal.Preconditions.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
        return dataSource;
    }

}
