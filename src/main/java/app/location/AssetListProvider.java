/*
 * Builds a LocationUpdater for Dagger's factory contract. The constructor stores five providers.
 * Each get() call draws one instance from every provider and passes them to the LocationUpdater
 * constructor.
 */
package app.location;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.LocationRepository;
import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.LocationResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Field names do not follow the provided types (entryDaoProvider yields an AssetStore,
 * statusProvider a LocationResolver), so rely on the declared types when wiring.
 */
public final class AssetListProvider implements Factory<LocationUpdater> {
    public final Provider<AssetStore> entryDaoProvider;
    public final Provider<AssetExtraInfoRepository> assetStoreProvider;
    public final Provider<AssetEntryMgr> sourceProvider;
    public final Provider<LocationRepository> extraProvider;
    public final Provider<LocationResolver> statusProvider;

    public AssetListProvider(
            Provider<AssetStore> entryDaoProvider,
            Provider<AssetExtraInfoRepository> assetStoreProvider,
            Provider<AssetEntryMgr> sourceProvider,
            Provider<LocationRepository> extraProvider,
            Provider<LocationResolver> statusProvider) {
        this.entryDaoProvider = entryDaoProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.sourceProvider = sourceProvider;
        this.extraProvider = extraProvider;
        this.statusProvider = statusProvider;
    }

    @Override
    public LocationUpdater get() {
        // Providers are queried on every call, so each get() returns a new LocationUpdater. The
        // argument order matches the constructor: store, extra-info repository, entry manager,
        // location repository, resolver.
        return new LocationUpdater(
                this.entryDaoProvider.get(),
                this.assetStoreProvider.get(),
                this.sourceProvider.get(),
                this.extraProvider.get(),
                this.statusProvider.get());
    }
}
