package app.analysis.model;

/**
 * A decoded image (RGBA pixels) on its way to an analysis request.
 */
public class BitmapInfoBuilder {
    public int width;
    public int height;
    public byte[] buffer;
    public int stride;
    public long displayTime;
    public String localId;
    /** Quarter-turn index, 0 to 3. */
    public int orientation;

    public AnalysisRequest convert() {
        return new AnalysisRequest(buffer, 0, width, height, stride, orientation, null, null, false, 0,
                displayTime, null, null, localId);
    }
}
