// Stand-in for the video-editing SDK, which can't be had here: a width and height in pixels.
package com.ss.android.vesdk;

public class VESize {
    public final int width;
    public final int height;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
