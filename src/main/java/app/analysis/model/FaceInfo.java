package app.analysis.model;

import app.people.Region;

/**
 * One detected face: the asset it is in, its feature vector, its region (edges as fractions of
 * the displayed image), the video frame time it was found at and its pose and quality.
 */
public class FaceInfo {
    public long faceId;
    public String assetId;
    public FaceFeature feature;
    public Region region;
    public int videoFrame;
    public float yaw;
    public float pitch;
    public float roll;
    public FaceQuality quality;

    public static FaceInfo create(String assetId, FaceFeature feature, Region region, int videoFrame,
                                  float yaw, float pitch, float roll, FaceQuality quality) {
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.assetId = assetId;
        faceInfo.feature = feature;
        faceInfo.region = region;
        faceInfo.videoFrame = videoFrame;
        faceInfo.yaw = yaw;
        faceInfo.pitch = pitch;
        faceInfo.roll = roll;
        faceInfo.quality = quality;
        return faceInfo;
    }

    /**
     * The region as fractions of an image of the given size. Regions already given as fractions
     * are returned as they are; regions in pixels (any edge above 1) are divided by the image size,
     * whose sides swap for EXIF orientations 6 and 8 (90 and 270 degree turns).
     */
    public Region toRegion(int width, int height, int orientation) {
        Region r = region == null ? new Region() : region;
        if (r.left <= 1 && r.right <= 1 && r.top <= 1 && r.bottom <= 1) {
            return r;
        }
        float w = (orientation == 6 || orientation == 8) ? height : width;
        float h = (orientation == 6 || orientation == 8) ? width : height;
        if (w <= 0 || h <= 0) {
            return r;
        }
        return Region.of(r.left / w, r.right / w, r.top / h, r.bottom / h);
    }

    @Override
    public String toString() {
        return "FaceInfo{faceId=" + faceId + ", assetId='" + assetId + '\'' + ", region=" + region
                + ", videoFrame=" + videoFrame + ", quality=" + quality + '}';
    }
}
