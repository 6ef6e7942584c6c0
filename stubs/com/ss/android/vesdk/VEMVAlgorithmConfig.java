// Stand-in for the video-editing SDK, which can't be had here: the kinds of result a movie
// template's algorithm gives (out) and takes back (in).
package com.ss.android.vesdk;

public final class VEMVAlgorithmConfig {
    private VEMVAlgorithmConfig() {
    }

    public enum MV_REESULT_OUT_TYPE {
        MV_REESULT_OUT_TYPE_IMAGE,
        MV_REESULT_OUT_TYPE_VIDEO,
        MV_REESULT_OUT_TYPE_IMAGE_AND_JSON,
        MV_REESULT_OUT_TYPE_VIDEO_AND_JSON
    }

    public enum MV_REESULT_IN_TYPE {
        MV_REESULT_IN_TYPE_IMAGE,
        MV_REESULT_IN_TYPE_VIDEO,
        MV_REESULT_IN_TYPE_JSON
    }
}
