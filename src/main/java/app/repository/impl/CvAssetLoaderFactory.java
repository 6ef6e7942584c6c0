package app.repository.impl;

import app.domain.repository.AssetStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AssetCvInfoRepositoryImpl (the cloud OCR lookup) on every get().
 */
public final class CvAssetLoaderFactory implements Factory<AssetCvInfoRepositoryImpl> {
    public final Provider<? extends AssetStore> assetRepositoryProvider;
    public final Provider<app.asset.entry.AssetStore> assetStoreProvider;

    public CvAssetLoaderFactory(Provider<? extends AssetStore> assetRepositoryProvider,
                                Provider<app.asset.entry.AssetStore> assetStoreProvider) {
        this.assetRepositoryProvider = assetRepositoryProvider;
        this.assetStoreProvider = assetStoreProvider;
    }

    @Override
    public AssetCvInfoRepositoryImpl get() {
        return new AssetCvInfoRepositoryImpl(assetRepositoryProvider.get(), assetStoreProvider.get());
    }
}
