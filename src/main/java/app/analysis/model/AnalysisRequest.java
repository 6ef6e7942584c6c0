package app.analysis.model;

import android.util.SparseArray;

/**
 * One call into the analysis SDK: either an image (pixels, size, stride, rotation as a quarter-turn
 * index) or a batch of features to cluster (face features with their face ids by index, or
 * similarity features with their asset ids by index).
 */
public class AnalysisRequest {
    public byte[] imageData;
    public int pixelFormat;
    public int width;
    public int height;
    public int stride;
    public int rotation;
    public float[][] faceFeatures;
    public SparseArray<Long> faceIds;
    public boolean useIndex;
    public int index;
    public long imageId;
    public byte[][] feature;
    public SparseArray<String> assetIds;
    public String localId;

    public AnalysisRequest() {
    }

    public AnalysisRequest(byte[] imageData, int pixelFormat, int width, int height, int stride, int rotation,
                           float[][] faceFeatures, SparseArray<Long> faceIds, boolean useIndex, int index,
                           long imageId, byte[][] feature, SparseArray<String> assetIds, String localId) {
        this.imageData = imageData;
        this.pixelFormat = pixelFormat;
        this.width = width;
        this.height = height;
        this.stride = stride;
        this.rotation = rotation;
        this.faceFeatures = faceFeatures;
        this.faceIds = faceIds;
        this.useIndex = useIndex;
        this.index = index;
        this.imageId = imageId;
        this.feature = feature;
        this.assetIds = assetIds;
        this.localId = localId;
    }
}
