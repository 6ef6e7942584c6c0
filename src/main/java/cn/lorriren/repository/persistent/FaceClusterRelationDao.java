/*
 * Declares storage of face-to-cluster links. upsert calls insert and then update with the same
 * pairs, and FaceClusterRelationDao_Impl wraps that pair of calls in one transaction.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public abstract class FaceClusterRelationDao {
    public abstract void insert(DbFaceCluster... dbFaceClusterArr);

    public abstract void update(DbFaceCluster... dbFaceClusterArr);

    public void upsert(DbFaceCluster... dbFaceClusterArr) {
        insert(dbFaceClusterArr);
        update(dbFaceClusterArr);
    }

    public abstract DbFaceCluster getClusterIdByFaceId(long faceId);

    public abstract List<DbFaceCluster> getFaceIdsByClusterId(long clusterId);

    public abstract void deleteAll();
}
