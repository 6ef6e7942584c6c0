/*
 * Dagger factory producing a FaceCutter from a face repository, an AssetStore and an
 * AssetEntryMgr. Every get() resolves each of the three providers once and passes the results to a
 * new FaceCutter; nothing is kept between calls.
 */
package app.analysis.provider;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.face.query.FaceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceAnalyzerFactory implements Factory {
    /**
     * The wildcard lets a provider of any FaceRepository subtype be injected.
     */
    public final Provider<? extends FaceRepository> faceRepository;
    public final Provider<AssetStore> helperProvider;
    public final Provider<AssetEntryMgr> configProvider;

    public FaceAnalyzerFactory(Provider<? extends FaceRepository> faceRepositoryProvider, Provider<AssetStore> assetStoreProvider, Provider<AssetEntryMgr> assetEntryMgrProvider) {
        faceRepository = faceRepositoryProvider;
        helperProvider = assetStoreProvider;
        configProvider = assetEntryMgrProvider;
    }

    @Override
    public Object get() {
        Provider<? extends FaceRepository> faceRepositoryProvider = this.faceRepository;
        Provider<AssetStore> assetStoreProvider = this.helperProvider;
        Provider<AssetEntryMgr> assetEntryMgrProvider = this.configProvider;
        // Argument order is repository, store, then entry manager; keep it in step with
        // FaceCutter's constructor.
        return new FaceCutter(faceRepositoryProvider.get(), assetStoreProvider.get(), assetEntryMgrProvider.get());
    }
}
