package app.analysis.model;

import java.nio.ByteBuffer;

/**
 * Receives each decoded video frame (RGBA, w x h, at time t); returns whether more frames are
 * wanted.
 */
public interface ProgressCallback {
    boolean onFrame(ByteBuffer frame, int width, int height, int time);
}
