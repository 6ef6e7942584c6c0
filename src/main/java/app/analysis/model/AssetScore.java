/*
 * Holds the per-aspect scores of one image and formats them for logging.
 */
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

    /**
     * totalScore is not set here and stays 0 until a caller assigns it. As a result, toString
     * shows total=0.0 for a freshly created score.
     */
    public static AssetScore create(float faceScore, float qualityScore, float sharpnessScore, float meaninglessScore) {
        AssetScore score = new AssetScore();
        score.faceScore = faceScore;
        score.qualityScore = qualityScore;
        score.sharpnessScore = sharpnessScore;
        score.meaninglessScore = meaninglessScore;
        return score;
    }

    @Override
    public String toString() {
        return "AssetScore{total=" + totalScore + ", face=" + faceScore + ", quality=" + qualityScore
                + ", sharpness=" + sharpnessScore + ", meaningless=" + meaninglessScore + '}';
    }
}
