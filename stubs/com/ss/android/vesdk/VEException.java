// Stand-in for the video-editing SDK, which can't be had here: its checked error.
package com.ss.android.vesdk;

public class VEException extends Exception {
    public VEException(String message) {
        super(message);
    }
}
