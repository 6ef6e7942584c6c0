// Stand-in for the video-editing SDK's utilities, which can't be had here.
package com.ss.android.vesdk;

import java.util.List;

public final class VEUtils {
    private VEUtils() {
    }

    /**
     * The algorithm steps a template (unpacked in templateDir) runs on each photo. The stand-in
     * engine reads no template, so every photo gets none.
     */
    public static VEMVAlgorithmConfig getMVAlgorithmConfigs(String templateDir, List<String> imgPaths) {
        VEMVAlgorithmConfig config = new VEMVAlgorithmConfig();
        for (String path : imgPaths) {
            config.infos.add(new VEMVAlgorithmConfig.MVAlgorithmInfo(path));
        }
        return config;
    }
}
