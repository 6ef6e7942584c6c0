/*
 * Holds three public, mutable float scores for one face; toString prints each by its field name.
 */
package app.analysis.model;

/**
 * Quality scores of one detected face.
 */
public class FaceQuality {
    public float realFaceProb;
    public float quality;
    public float happyScore;

    @Override
    public String toString() {
        return "FaceQuality{realFaceProb=" + realFaceProb + ", quality=" + quality + ", happyScore=" + happyScore + '}';
    }
}
