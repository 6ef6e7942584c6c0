/*
 * Defers building a FaceClusterExecutor until get() is called. The constructor just keeps eight
 * providers, and get() reads each provider once and hands the eight values, in the
 * FaceClusterExecutor constructor's order, to a new executor. Each call therefore yields a
 * distinct executor, built from whatever the providers return at that moment.
 */
package app.analysis.model;

import app.asset.entry.AssetQueryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.face.query.AssetAnalysisRepository;
import app.face.query.ClusterRelationRepository;
import app.face.query.FaceRepository;
import app.people.cover.db.CoverDao;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new FaceClusterExecutor on every get() from the providers' current values.
 */
public final class FaceClusterExecutorFactory implements Factory<FaceClusterExecutor> {
    /**
     * The fields are public and final. The ? extends bounds accept providers of implementations of
     * the repository and DAO types.
     */
    public final Provider<? extends AssetAnalysisRepository> cvSdkProvider;
    public final Provider<? extends FaceRepository> faceRepositoryProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<? extends CoverDao> clusterRepositoryProvider;
    public final Provider<? extends ClusterRelationRepository> clusterRelationRepositoryProvider;
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<AssetQueryMgr> assetQueryMgrProvider;

    public FaceClusterExecutorFactory(Provider<? extends AssetAnalysisRepository> cvSdkProvider,
                                      Provider<? extends FaceRepository> faceRepositoryProvider,
                                      Provider<TagStore> tagStoreProvider,
                                      Provider<AssetStore> assetStoreProvider,
                                      Provider<? extends CoverDao> clusterRepositoryProvider,
                                      Provider<? extends ClusterRelationRepository> clusterRelationRepositoryProvider,
                                      Provider<SpaceContext> spaceContextProvider,
                                      Provider<AssetQueryMgr> assetQueryMgrProvider) {
        // No provider is called here, so building this factory creates no dependency.
        this.cvSdkProvider = cvSdkProvider;
        this.faceRepositoryProvider = faceRepositoryProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.clusterRepositoryProvider = clusterRepositoryProvider;
        this.clusterRelationRepositoryProvider = clusterRelationRepositoryProvider;
        this.spaceContextProvider = spaceContextProvider;
        this.assetQueryMgrProvider = assetQueryMgrProvider;
    }

    @Override
    public FaceClusterExecutor get() {
        // Providers are invoked left to right in argument order. If one throws, the later ones are
        // not called and no executor is returned.
        return new FaceClusterExecutor(cvSdkProvider.get(), faceRepositoryProvider.get(), tagStoreProvider.get(),
                assetStoreProvider.get(), clusterRepositoryProvider.get(), clusterRelationRepositoryProvider.get(),
                spaceContextProvider.get(), assetQueryMgrProvider.get());
    }
}
