package app.analysis.model;

/**
 * The scores analysis gives one image.
 */
public class AssetScore {
    public float totalScore;
    public float faceScore;
    public float qualityScore;
    public float sharpnessScore;
    public float meaninglessScore;

    @Override
    public String toString() {
        return "AssetScore{total=" + totalScore + ", face=" + faceScore + ", quality=" + qualityScore
                + ", sharpness=" + sharpnessScore + ", meaningless=" + meaninglessScore + '}';
    }
}
