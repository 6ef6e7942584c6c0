/*
 * Dagger factory that builds a new FaceFeatureFetcher on each get call, taking one value from each
 * provider in order: first the domain-repository AssetStore, then the asset-entry AssetStore.
 */
package n.b.api.sync;

import app.asset.entry.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationLoaderFactory implements Factory<FaceFeatureFetcher> {
    /**
     * Written fully qualified because two different AssetStore types share a simple name.
     */
    public final Provider<? extends app.domain.repository.AssetStore> cacheProvider;
    public final Provider<AssetStore> serviceProvider;

    public LocationLoaderFactory(Provider<? extends app.domain.repository.AssetStore> cacheProvider, Provider<AssetStore> serviceProvider) {
        this.cacheProvider = cacheProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public FaceFeatureFetcher get() {
        return new FaceFeatureFetcher(this.cacheProvider.get(), this.serviceProvider.get());
    }
}
