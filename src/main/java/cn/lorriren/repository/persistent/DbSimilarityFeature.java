/*
 * Pairs an assetId with raw feature bytes.
 */
package cn.lorriren.repository.persistent;

public class DbSimilarityFeature {
    public String assetId;
    public byte[] feature;
}
