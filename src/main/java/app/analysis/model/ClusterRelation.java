package app.analysis.model;

/**
 * One face-to-cluster relation row.
 */
public class ClusterRelation {
    public long faceId;
    public long clusterId;
}
