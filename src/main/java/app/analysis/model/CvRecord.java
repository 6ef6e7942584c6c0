package app.analysis.model;

/**
 * Per-asset analysis record: which analysis versions have run for an asset and the flags they
 * left. Stored one row per asset id (DbCvRecord).
 */
public class CvRecord {
    public String assetId;
    public boolean isBitmapDecodeNull = false;
    public boolean isPorn = false;
    public boolean isSimilarity = false;
    public int cloudFaceVersion = 0;
    public int cloudOcrVersion = 0;
    public int localFaceVersion = 0;
    public int localC1Version = 0;
}
