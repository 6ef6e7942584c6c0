package app.analysis.provider;

import app.face.query.AssetAnalysisRepository;

import dagger.internal.Factory;

/**
 * Asks the module for the analysis SDK on every get().
 */
public final class CvSdkFactory implements Factory<AssetAnalysisRepository> {
    public final CvSdkModule module;

    public CvSdkFactory(CvSdkModule module) {
        this.module = module;
    }

    @Override
    public AssetAnalysisRepository get() {
        return module.provideCvSdk();
    }
}
