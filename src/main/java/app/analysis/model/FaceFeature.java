package app.analysis.model;

/**
 * The feature vector of one detected face.
 */
public class FaceFeature {
    public float[] data;
}
