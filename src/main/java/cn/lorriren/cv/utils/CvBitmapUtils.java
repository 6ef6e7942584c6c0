/*
 * Loads the native ep-coder library once at class load and exposes its decode call, plus a helper
 * that picks an integer downsampling factor.
 */
package cn.lorriren.cv.utils;

import cn.lorriren.utils.data.BitmapInfo;

import app.util.Logger2;

public final class CvBitmapUtils {

    static {
        Logger2.verbose("CvBitmapUtils", "[debug mode]");
        try {
            System.loadLibrary("ep-coder");
            Logger2.verbose("CvBitmapUtils", "load ep-coder.so success");
        } catch (UnsatisfiedLinkError error) {
            Logger2.error("CvBitmapUtils", "load ep-coder.so fail!!!");
        }
    }

    /**
     * 按较长边计算采样倍数，使其不超过 longSize。
     */
    public static int calcSampleSize(int width, int height, int longSize) {
        int max = width > height ? width : height;
        if (max > longSize) {
            // Example: 4000x3000 with longSize 1080 gives ceil(3.70) = 4; rounding up keeps the
            // sampled long side at or below longSize.
            return (int) Math.ceil((float) max / longSize);
        }
        return 1;
    }

    public static native BitmapInfo decode(String path, int longSize) throws Exception;
}
