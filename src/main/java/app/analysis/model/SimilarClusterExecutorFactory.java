/*
 * Dagger-style factory that keeps five injected providers and builds a SimilarClusterExecutor from
 * them. The providers are stored unchanged and read only inside get(), so the executor receives
 * whatever each provider returns at that moment. Nothing is cached between calls.
 */
package app.analysis.model;

import app.asset.entry.AssetEntryMgr;
import app.domain.repository.AssetExtraInfoRepository;
import app.face.query.AssetAnalysisRepository;
import app.face.query.SimilarityRepository;
import app.prefs.AppPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SimilarClusterExecutor on every get() from the providers' current values.
 */
public final class SimilarClusterExecutorFactory implements Factory<SimilarClusterExecutor> {
    public final Provider<? extends AssetAnalysisRepository> cvSdkProvider;
    public final Provider<? extends SimilarityRepository> similarityRepositoryProvider;
    public final Provider<AssetEntryMgr> assetEntryMgrProvider;
    public final Provider<? extends AssetExtraInfoRepository> assetExtraRepositoryProvider;
    public final Provider<AppPrefs> propertyProxyProvider;

    /**
     * The providers are not checked for null here; a null provider fails only later, when get()
     * dereferences it.
     */
    public SimilarClusterExecutorFactory(Provider<? extends AssetAnalysisRepository> cvSdkProvider,
                                         Provider<? extends SimilarityRepository> similarityRepositoryProvider,
                                         Provider<AssetEntryMgr> assetEntryMgrProvider,
                                         Provider<? extends AssetExtraInfoRepository> assetExtraRepositoryProvider,
                                         Provider<AppPrefs> propertyProxyProvider) {
        this.cvSdkProvider = cvSdkProvider;
        this.similarityRepositoryProvider = similarityRepositoryProvider;
        this.assetEntryMgrProvider = assetEntryMgrProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
        this.propertyProxyProvider = propertyProxyProvider;
    }

    @Override
    public SimilarClusterExecutor get() {
        // Each provider's get() runs once per call, in field order, so a provider that throws
        // makes this call throw and no executor is built.
        return new SimilarClusterExecutor(cvSdkProvider.get(), similarityRepositoryProvider.get(),
                assetEntryMgrProvider.get(), assetExtraRepositoryProvider.get(), propertyProxyProvider.get());
    }
}
