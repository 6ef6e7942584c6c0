package app.analysis.model;

/**
 * One decoded video frame (RGBA pixels) on its way to an analysis request; frameTime is the
 * frame's time in the video and becomes the face's video frame.
 */
public class VideoFrameInfo {
    public byte[] data;
    public int width;
    public int height;
    public int stride;
    /** Quarter-turn index, 0 to 3. */
    public int orientation;
    public int frameTime;
    public long displayTime;
    public String localId;

    public AnalysisRequest convert() {
        return new AnalysisRequest(data, 0, width, height, stride, orientation, null, null, true, frameTime,
                displayTime, null, null, localId);
    }
}
