/*
 * Defers building a CvManager. The constructor only keeps sixteen providers, and each get() call
 * pulls one value from every provider and passes them straight to the CvManager constructor.
 * Nothing is resolved until get() runs, so dependencies are fetched at the moment a manager is
 * needed, not when the factory is built. Whether those sixteen values are new objects or shared
 * ones depends on how each provider is bound. Each call returns a distinct CvManager, even when
 * its arguments are shared with an earlier one.
 */
package app.analysis.model;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.domain.repository.AssetExtraInfoRepository;
import app.face.query.AssetAnalysisRepository;
import app.face.query.CvRecordRepository;
import app.face.query.FaceAssetQuery;
import app.face.query.FaceRecordQuery;
import app.face.query.FaceRepository;
import app.face.query.SimilarityRepository;
import app.people.PeopleMgr;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new CvManager on every get(); the argument order is the CvManager constructor's.
 */
public final class CvManagerFactory implements Factory<CvManager> {
    /**
     * The fields are public final, so other code can read them but none can be replaced once the
     * factory is built.
     */
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<AssetQueryMgr> queryMgrProvider;
    public final Provider<AssetEntryMgr> assetEntryMgrProvider;
    public final Provider<TagStore> tagStoreProvider;
    public final Provider<AssetStore> assetStoreProvider;
    public final Provider<PeopleMgr> peopleMgrProvider;
    /**
     * The ? extends bounds let a provider typed to a concrete implementation of a repository or
     * query interface be passed without a cast.
     */
    public final Provider<? extends AssetExtraInfoRepository> assetExtraRepositoryProvider;
    public final Provider<? extends SimilarityRepository> similarityRepositoryProvider;
    public final Provider<? extends FaceRecordQuery> remoteFaceRepositoryProvider;
    public final Provider<? extends FaceAssetQuery> remoteCvInfoRepositoryProvider;
    public final Provider<? extends FaceRepository> faceRepositoryProvider;
    public final Provider<FaceClusterExecutor> clusterExecutorProvider;
    public final Provider<SimilarClusterExecutor> clusterSimilarExecutorProvider;
    public final Provider<? extends AssetAnalysisRepository> cvSdkProvider;
    public final Provider<LocalMediaStore> localMediaStoreProvider;
    public final Provider<? extends CvRecordRepository> cvRecordRepositoryProvider;

    /**
     * Calls get() on none of the providers, so building the factory triggers no construction of
     * dependencies.
     */
    public CvManagerFactory(Provider<SpaceContext> spaceContextProvider,
                            Provider<AssetQueryMgr> queryMgrProvider,
                            Provider<AssetEntryMgr> assetEntryMgrProvider,
                            Provider<TagStore> tagStoreProvider,
                            Provider<AssetStore> assetStoreProvider,
                            Provider<PeopleMgr> peopleMgrProvider,
                            Provider<? extends AssetExtraInfoRepository> assetExtraRepositoryProvider,
                            Provider<? extends SimilarityRepository> similarityRepositoryProvider,
                            Provider<? extends FaceRecordQuery> remoteFaceRepositoryProvider,
                            Provider<? extends FaceAssetQuery> remoteCvInfoRepositoryProvider,
                            Provider<? extends FaceRepository> faceRepositoryProvider,
                            Provider<FaceClusterExecutor> clusterExecutorProvider,
                            Provider<SimilarClusterExecutor> clusterSimilarExecutorProvider,
                            Provider<? extends AssetAnalysisRepository> cvSdkProvider,
                            Provider<LocalMediaStore> localMediaStoreProvider,
                            Provider<? extends CvRecordRepository> cvRecordRepositoryProvider) {
        // No null checks are made here; a null provider is noticed only when get() dereferences
        // it.
        this.spaceContextProvider = spaceContextProvider;
        this.queryMgrProvider = queryMgrProvider;
        this.assetEntryMgrProvider = assetEntryMgrProvider;
        this.tagStoreProvider = tagStoreProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.peopleMgrProvider = peopleMgrProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
        this.similarityRepositoryProvider = similarityRepositoryProvider;
        this.remoteFaceRepositoryProvider = remoteFaceRepositoryProvider;
        this.remoteCvInfoRepositoryProvider = remoteCvInfoRepositoryProvider;
        this.faceRepositoryProvider = faceRepositoryProvider;
        this.clusterExecutorProvider = clusterExecutorProvider;
        this.clusterSimilarExecutorProvider = clusterSimilarExecutorProvider;
        this.cvSdkProvider = cvSdkProvider;
        this.localMediaStoreProvider = localMediaStoreProvider;
        this.cvRecordRepositoryProvider = cvRecordRepositoryProvider;
    }

    @Override
    public CvManager get() {
        // The arguments are positional and must follow the CvManager constructor's parameter
        // order. Java evaluates them left to right, so if one provider throws, the later ones are
        // never called and no CvManager is made.
        return new CvManager(spaceContextProvider.get(), queryMgrProvider.get(), assetEntryMgrProvider.get(),
                tagStoreProvider.get(), assetStoreProvider.get(), peopleMgrProvider.get(),
                assetExtraRepositoryProvider.get(), similarityRepositoryProvider.get(),
                remoteFaceRepositoryProvider.get(), remoteCvInfoRepositoryProvider.get(), faceRepositoryProvider.get(),
                clusterExecutorProvider.get(), clusterSimilarExecutorProvider.get(), cvSdkProvider.get(),
                localMediaStoreProvider.get(), cvRecordRepositoryProvider.get());
    }
}
