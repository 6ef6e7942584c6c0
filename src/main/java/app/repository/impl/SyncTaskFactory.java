/*
 * Dagger factory for AssetCvInfoRepositoryImpl that draws on two different AssetStore types: the
 * one in app.domain.repository from one provider and the imported app.asset.entry one from the
 * other.
 */
package app.repository.impl;

import app.asset.entry.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AssetCvInfoRepositoryImpl per get() call; the domain repository comes first, then the asset store.
 */
public final class SyncTaskFactory implements Factory<AssetCvInfoRepositoryImpl> {
    /**
     * Fully qualified because the simple name AssetStore in this file already means the imported
     * app.asset.entry type.
     */
    public final Provider<app.domain.repository.AssetStore> domainAssetStoreProvider;
    public final Provider<AssetStore> assetStoreProvider;

    public SyncTaskFactory(Provider<app.domain.repository.AssetStore> domainAssetStoreProvider, Provider<AssetStore> assetStoreProvider) {
        this.domainAssetStoreProvider = domainAssetStoreProvider;
        this.assetStoreProvider = assetStoreProvider;
    }

    @Override
    public AssetCvInfoRepositoryImpl get() {
        Provider<app.domain.repository.AssetStore> domainAssetStoreProvider = this.domainAssetStoreProvider;
        Provider<AssetStore> assetStoreProvider = this.assetStoreProvider;
        return new AssetCvInfoRepositoryImpl(domainAssetStoreProvider.get(), assetStoreProvider.get());
    }
}
