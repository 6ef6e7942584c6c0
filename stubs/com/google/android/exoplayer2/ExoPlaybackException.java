// Stands in for ExoPlayer 2's ExoPlaybackException; ExoPlayer is not served by the registry here.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
