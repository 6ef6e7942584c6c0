/*
 * Stores and reads face-to-cluster links through the face cluster relation DAO of SpaceDatabase,
 * converting between ClusterRelation objects and DbFaceCluster rows.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.DbFaceCluster;
import cn.lorriren.repository.persistent.FaceClusterRelationDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.analysis.model.ClusterRelation;
import app.face.query.ClusterRelationRepository;
import app.util.Logger2;

public class ClusterRelationRepositoryImpl implements ClusterRelationRepository {
    public SpaceDatabase database;

    public ClusterRelationRepositoryImpl(SpaceDatabase spaceDatabase) {
        database = spaceDatabase;
    }

    @Override
    public List<Long> getFaceIdsByCluster(long clusterId) {
        // Each row carries a face id; the loop keeps only that field, in DAO order, and an empty
        // query result gives an empty list.
        List<DbFaceCluster> faceIdsByClusterId = database.faceClusterRelationDao().getFaceIdsByClusterId(clusterId);
        ArrayList arrayList = new ArrayList();
        for (DbFaceCluster dbFaceCluster : faceIdsByClusterId) {
            arrayList.add(dbFaceCluster.faceId);
        }
        return arrayList;
    }

    @Override
    public void upsert(List<ClusterRelation> list) {
        // A null list is logged and ignored rather than thrown, so callers see only the error log;
        // an empty list still reaches the DAO as a zero-length array.
        if (list == null) {
            Logger2.error("FaceClusterRelationRepoImpl", "invoke upsert() but params: relations is null");
            return;
        }
        FaceClusterRelationDao faceClusterRelationDao = database.faceClusterRelationDao();
        // The array is sized to the input so each relation fills the slot with its own index;
        // three relations become a three-row array written in one DAO call.
        DbFaceCluster[] dbFaceClusterArr = new DbFaceCluster[list.size()];
        for (int i = 0; i < list.size(); i++) {
            DbFaceCluster dbFaceCluster = new DbFaceCluster();
            dbFaceCluster.faceId = list.get(i).faceId;
            dbFaceCluster.clusterId = list.get(i).clusterId;
            dbFaceClusterArr[i] = dbFaceCluster;
        }
        faceClusterRelationDao.upsert(dbFaceClusterArr);
    }
}
