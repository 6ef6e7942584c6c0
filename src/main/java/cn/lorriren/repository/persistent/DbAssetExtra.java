/*
 * Holds extra per-asset data keyed by assetId: camera fields, coordinates, several float scores,
 * ocr text, version counters and boolean flags.
 */
package cn.lorriren.repository.persistent;

public class DbAssetExtra {
    public String assetId;
    public int cloudC1Version;
    public int cloudFaceFeatureVersion;
    public int cloudOcrVersion;
    public long creator;
    public String exposureTime;
    public double fNumber;
    public float faceScore;
    public double flash;
    public double focalLength;
    public boolean hasBigBrother;
    public boolean internalAsset;
    public boolean isPorn;
    public long iso;
    public double latitude;
    public double longitude;
    public String manufacturer;
    public float meaninglessScore;
    public String model;
    public String ocr;
    public float qualityScore;
    public float sharpnessScore;
    public int similarId;
    public String sourcePath;
    public float totalScore;

    @Override
    public String toString() {
        // Only faceScore is added after the default object string.
        StringBuilder builder = new StringBuilder(super.toString()).append("|faceScore:");
        builder.append(this.faceScore);
        return builder.toString();
    }
}
