/*
 * Reads the dynamic-so mode flag from AppPrefs on each call, without keeping a copy.
 */
package com.bytedance.cvlibrary;

import app.prefs.AppPrefs;

public class CvConfig {

    public static boolean isDynamicSoMode() {
        return AppPrefs.getInstance().isCvDynamicSoMode();
    }

}
