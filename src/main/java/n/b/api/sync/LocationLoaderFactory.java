package n.b.api.sync;

import app.core.domain.asset.entry.AssetEntryStore;
import app.core.domain.asset.repository.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory; despite its name it builds a FaceFeatureFetcher from the two providers,
 * resolving both on every get call.
 */
public final class LocationLoaderFactory implements Factory {
    public final Provider<AssetStore> cacheProvider;
    public final Provider<AssetEntryStore> serviceProvider;

    public LocationLoaderFactory(Provider<AssetStore> cacheProvider, Provider<AssetEntryStore> serviceProvider) {
        this.cacheProvider = cacheProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return new FaceFeatureFetcher(this.cacheProvider.get(), this.serviceProvider.get());
    }
}
