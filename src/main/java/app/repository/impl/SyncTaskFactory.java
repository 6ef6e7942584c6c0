package app.repository.impl;

import app.asset.entry.AssetStore;
import app.domain.repository.AssetRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SyncTask per get() call; the domain repository comes first, then the asset store.
 */
public final class SyncTaskFactory implements Factory {
    public final Provider<AssetRepository> domainAssetStoreProvider;
    public final Provider<AssetStore> assetStoreProvider;

    public SyncTaskFactory(Provider<AssetRepository> domainAssetStoreProvider, Provider<AssetStore> assetStoreProvider) {
        this.domainAssetStoreProvider = domainAssetStoreProvider;
        this.assetStoreProvider = assetStoreProvider;
    }

    @Override
    public Object get() {
        Provider<AssetRepository> domainAssetStoreProvider = this.domainAssetStoreProvider;
        Provider<AssetStore> assetStoreProvider = this.assetStoreProvider;
        return new SyncTask(domainAssetStoreProvider.get(), assetStoreProvider.get());
    }
}
