/*
 * Row object for CvRecordDao_Impl. The flags default to false and the versions to 0, and assetId
 * stays null until set.
 */
package cn.lorriren.repository.persistent;

public class DbCvRecord {
    public String assetId;
    public boolean isBitmapDecodeNull = false;
    public boolean isPorn = false;
    public boolean isSimilarity = false;
    public int cloudFaceVersion = 0;
    public int cloudOcrVersion = 0;
    public int localFaceVersion = 0;
    public int localC1Version = 0;
}
