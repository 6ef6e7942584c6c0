/*
 * Links a faceId to a clusterId.
 */
package cn.lorriren.repository.persistent;

public class DbFaceCluster {
    public long clusterId;
    public long faceId;
}
