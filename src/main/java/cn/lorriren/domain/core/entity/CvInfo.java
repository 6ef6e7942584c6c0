/*
 * Holds one asset's analysis results in public mutable fields, each read through a getter. The
 * five scores change together through setScores, while the content flags, similar group, OCR text
 * and the three cloud versions each have their own setter. A new instance holds 0 scores and
 * versions, false flags and a null ocr until something writes them.
 */
package cn.lorriren.domain.core.entity;

/**
 * Results of the on-device and cloud image analysis of one asset: quality scores, content flags,
 * the similar-photo group, recognised text, and the versions of the cloud analyses already
 * applied.
 */
public class CvInfo {
    /**
     * Of the methods, only setScores writes the five scores, and it writes all of them at once, so
     * a caller updating one score must pass the other four again.
     */
    public float totalScore;
    public float faceScore;
    public float qualityScore;
    public float sharpnessScore;
    public float meaninglessScore;
    public boolean porn;
    public boolean hasBigBrother;
    public int similarId;
    public String ocr;
    /**
     * Each cloud version starts at 0 on a new instance; its setter stores the number it is given
     * with no check against the current value.
     */
    public int cloudFaceFeatureVersion;
    public int cloudOcrVersion;
    public int cloudC1Version;

    public void setScores(float totalScore, float faceScore, float qualityScore, float sharpnessScore,
            float meaninglessScore) {
        this.totalScore = totalScore;
        this.faceScore = faceScore;
        this.qualityScore = qualityScore;
        this.sharpnessScore = sharpnessScore;
        this.meaninglessScore = meaninglessScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public float getFaceScore() {
        return faceScore;
    }

    public float getQualityScore() {
        return qualityScore;
    }

    public float getSharpnessScore() {
        return sharpnessScore;
    }

    public float getMeaninglessScore() {
        return meaninglessScore;
    }

    public boolean isPorn() {
        return porn;
    }

    public void setPorn(boolean porn) {
        this.porn = porn;
    }

    public boolean isHasBigBrother() {
        return hasBigBrother;
    }

    public void setHasBigBrother(boolean hasBigBrother) {
        this.hasBigBrother = hasBigBrother;
    }

    public int getSimilarId() {
        return similarId;
    }

    public void setSimilarId(int similarId) {
        this.similarId = similarId;
    }

    public String getOcr() {
        return ocr;
    }

    public void setOcr(String ocr) {
        this.ocr = ocr;
    }

    public int getCloudFaceFeatureVersion() {
        return cloudFaceFeatureVersion;
    }

    public void setCloudFaceFeatureVersion(int cloudFaceFeatureVersion) {
        this.cloudFaceFeatureVersion = cloudFaceFeatureVersion;
    }

    public int getCloudOcrVersion() {
        return cloudOcrVersion;
    }

    public void setCloudOcrVersion(int cloudOcrVersion) {
        this.cloudOcrVersion = cloudOcrVersion;
    }

    public int getCloudC1Version() {
        return cloudC1Version;
    }

    public void setCloudC1Version(int cloudC1Version) {
        this.cloudC1Version = cloudC1Version;
    }

    @Override
    public String toString() {
        // ocr is wrapped in quotes, so a null value prints as 'null'; the three cloud version
        // fields do not appear in the string.
        return "CvInfo{totalScore=" + totalScore + ", faceScore=" + faceScore + ", qualityScore=" + qualityScore
                + ", sharpnessScore=" + sharpnessScore + ", meaninglessScore=" + meaninglessScore + ", porn=" + porn
                + ", hasBigBrother=" + hasBigBrother + ", similarId=" + similarId + ", ocr='" + ocr + "'}";
    }
}
