/*
 * Declares a callback that receives one frame buffer with its width, height and rotation.
 */
package app.video;

import java.nio.ByteBuffer;

public interface FrameProcessor {
    /**
     * process frames
     */
    boolean processFrame(ByteBuffer byteBuffer, int width, int height, int rotation);
}
