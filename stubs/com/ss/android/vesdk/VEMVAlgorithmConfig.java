// Stand-in for the video-editing SDK, which can't be had here: the kinds of result a movie
// template's algorithm gives (out) and takes back (in).
package com.ss.android.vesdk;

public final class VEMVAlgorithmConfig {
    /** The algorithm steps of each photo. */
    public final java.util.List<MVAlgorithmInfo> infos = new java.util.ArrayList<>();

    public VEMVAlgorithmConfig() {
    }

    /** The algorithm steps a template runs on one photo. */
    public static final class MVAlgorithmInfo {
        public final String photoPath;
        public final java.util.List<MVAlgorithmItem> items = new java.util.ArrayList<>();

        public MVAlgorithmInfo(String photoPath) {
            this.photoPath = photoPath;
        }
    }

    /** One algorithm step: its name, whether a server runs it, its parameters and result kind. */
    public static final class MVAlgorithmItem {
        public String algorithmName;
        public boolean isNeedServerExecute;
        public String algorithmParamJson;
        public MV_REESULT_OUT_TYPE result_out_type;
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
