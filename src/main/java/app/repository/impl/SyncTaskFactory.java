package app.repository.impl;

import app.asset.entry.AssetStore;
import app.domain.repository.AssetRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a new SyncTask per get() call; the domain repository comes first, then the asset store.
 */
public final class SyncTaskFactory implements b {
    public final a<AssetRepository> domainAssetStoreProvider;
    public final a<AssetStore> assetStoreProvider;

    public SyncTaskFactory(a<AssetRepository> domainAssetStoreProvider, a<AssetStore> assetStoreProvider) {
        this.domainAssetStoreProvider = domainAssetStoreProvider;
        this.assetStoreProvider = assetStoreProvider;
    }

    @Override
    public Object get() {
        a<AssetRepository> domainAssetStoreProvider = this.domainAssetStoreProvider;
        a<AssetStore> assetStoreProvider = this.assetStoreProvider;
        return new SyncTask(domainAssetStoreProvider.get(), assetStoreProvider.get());
    }
}
