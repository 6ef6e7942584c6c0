package app.analysis.provider;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.face.query.FaceRepository;

import p.a.b;

import s.a.a;

/**
 * Builds a new FaceCutter on every get() call; the three providers are resolved at that moment,
 * not at construction.
 */
public final class FaceAnalyzerFactory implements b {
    public final a<FaceRepository> faceRepository;
    public final a<AssetStore> helperProvider;
    public final a<AssetEntryMgr> configProvider;

    /**
     * Field names differ from the parameter names; the order of the three providers must match the
     * FaceCutter constructor.
     */
    public FaceAnalyzerFactory(a<FaceRepository> faceRepositoryProvider, a<AssetStore> assetStoreProvider, a<AssetEntryMgr> assetEntryMgrProvider) {
        faceRepository = faceRepositoryProvider;
        helperProvider = assetStoreProvider;
        configProvider = assetEntryMgrProvider;
    }

    @Override
    public Object get() {
        a<FaceRepository> faceRepositoryProvider = this.faceRepository;
        a<AssetStore> assetStoreProvider = this.helperProvider;
        a<AssetEntryMgr> assetEntryMgrProvider = this.configProvider;
        return new FaceCutter(faceRepositoryProvider.get(), assetStoreProvider.get(), assetEntryMgrProvider.get());
    }
}
