package app.location;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.LocationRepository;
import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.LocationResolver;

import p.a.b;

import s.a.a;

/**
 * Builds a new LocationUpdater on every get(); the field names do not match the types they supply,
 * so go by the types.
 */
public final class AssetListProvider implements b {
    public final a<AssetStore> entryDaoProvider;
    public final a<AssetExtraInfoRepository> assetStoreProvider;
    public final a<AssetEntryMgr> sourceProvider;
    public final a<LocationRepository> extraProvider;
    public final a<LocationResolver> statusProvider;

    public AssetListProvider(
            a<AssetStore> entryDaoProvider,
            a<AssetExtraInfoRepository> assetStoreProvider,
            a<AssetEntryMgr> sourceProvider,
            a<LocationRepository> extraProvider,
            a<LocationResolver> statusProvider) {
        this.entryDaoProvider = entryDaoProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.sourceProvider = sourceProvider;
        this.extraProvider = extraProvider;
        this.statusProvider = statusProvider;
    }

    @Override
    public Object get() {
        // Order must match the constructor: asset store, extra-info repository, entry manager,
        // location repository, resolver.
        return new LocationUpdater(
                this.entryDaoProvider.get(),
                this.assetStoreProvider.get(),
                this.sourceProvider.get(),
                this.extraProvider.get(),
                this.statusProvider.get());
    }
}
