/*
 * Adapts a ProcessCallback to FrameProcessor by casting it to CvFrameCallback and passing each
 * frame, with its size arguments, to the processor in that callback's val$a field.
 */
package app.video.frame;

import java.nio.ByteBuffer;

import bellerix.CvFrameCallback;

import app.util.video.ProcessCallback;
import app.video.FrameProcessor;

public final class FrameProcessorAdapter implements FrameProcessor {
    private final ProcessCallback delegate;

    /**
     * The cast runs on every frame, so a callback of any other type fails here with
     * ClassCastException.
     */
    @Override
    public final boolean processFrame(ByteBuffer byteBuffer, int i, int i2, int i3) {
        // Forwards to the processor captured by the callback implementation.
        return ((CvFrameCallback) this.delegate).val$a.processFrame(byteBuffer, i, i2, i3);
    }

    public FrameProcessorAdapter(ProcessCallback processCallback) {
        this.delegate = processCallback;
    }
}
