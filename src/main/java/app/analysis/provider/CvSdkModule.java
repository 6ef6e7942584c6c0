package app.analysis.provider;

import app.face.query.AssetAnalysisRepository;
import bellerix.BelleRixRepositoryImpl;

/**
 * Provides the on-device analysis SDK of a space graph: the project's BelleRixRepositoryImpl over
 * the native CV tasks.
 */
public class CvSdkModule {
    public AssetAnalysisRepository provideCvSdk() {
        return new BelleRixRepositoryImpl();
    }
}
