package app.analysis.model;

/**
 * Size, length and rotation of a video asset as read before its frames are analysed.
 */
public class AssetStatus {
    public int width;
    public int height;
    public int duration;
    public int rotation;
}
