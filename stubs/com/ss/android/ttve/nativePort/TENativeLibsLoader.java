// Stand-in for the video-editing SDK's native library loader, which can't be had here: there is
// nothing native to load.
package com.ss.android.ttve.nativePort;

public final class TENativeLibsLoader {
    private TENativeLibsLoader() {
    }

    public static void loadLibrary() {
    }
}
