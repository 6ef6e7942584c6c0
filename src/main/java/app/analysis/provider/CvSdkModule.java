package app.analysis.provider;

import app.face.query.AssetAnalysisRepository;
import bellerix.CvSdkStandIn;

/**
 * Provides the on-device analysis SDK of a space graph. The native SDK can't be had here, so the
 * stand-in from stubs/ is given.
 */
public class CvSdkModule {
    public AssetAnalysisRepository provideCvSdk() {
        return new CvSdkStandIn();
    }
}
