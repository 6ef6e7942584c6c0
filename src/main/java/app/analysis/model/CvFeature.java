package app.analysis.model;

/**
 * The similarity feature of one asset.
 */
public class CvFeature {
    public String assetId;
    public byte[] feature;
}
