/*
 * Reads and writes face rows through the FaceDao of SpaceDatabase. The read methods query the DAO
 * and hand the rows to EntityMapper to become FaceInfo objects; upsert builds each DbFace by hand
 * and writes the batch in a single insert call.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.DbFace;
import cn.lorriren.repository.persistent.DbFaceFeature;
import cn.lorriren.repository.persistent.FaceDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import data.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.List;

import app.analysis.model.FaceInfo;
import app.analysis.model.FaceQuality;
import app.face.query.FaceRepository;
import app.util.ThreadUtils;

public class FaceRepositoryImpl implements FaceRepository {
    public SpaceDatabase database;

    public FaceRepositoryImpl(SpaceDatabase spaceDatabase) {
        database = spaceDatabase;
    }

    @Override
    public List<FaceInfo> getFacesByAssetId2(String assetId) {
        List<DbFace> facesByAssetId = database.faceDao().getFacesByAssetId(assetId);

        return EntityMapper.toFaceInfoList(facesByAssetId);
    }

    @Override
    public List<String> getAssetIdsByFaceIds(List<Long> list) {
        return database.faceDao().getAssetIdsbyFaceIds(list);
    }

    @Override
    public List<FaceInfo> getFacesByIds(List<Long> list) {
        // EntityMapper turns the id list into an array before the DAO call.
        return EntityMapper.toFaceInfoList(database.faceDao().getFaces(EntityMapper.toIdArray(list)));
    }

    @Override
    public void upsert(List<FaceInfo> list) {
        FaceDao faceDao = database.faceDao();
        ArrayList arrayList = new ArrayList();
        for (FaceInfo faceInfo : list) {
            DbFace dbFace = new DbFace();
            // Every FaceInfo must carry a non-null feature, since feature.data is read
            // unconditionally and wrapped with DbFaceFeature.create.
            dbFace.faceFeature = DbFaceFeature.create(faceInfo.feature.data);
            dbFace.assetId = faceInfo.assetId;
            dbFace.region = faceInfo.region;
            dbFace.faceId = faceInfo.faceId;
            dbFace.videoFrame = faceInfo.videoFrame;
            dbFace.yaw = faceInfo.yaw;
            dbFace.pitch = faceInfo.pitch;
            dbFace.roll = faceInfo.roll;
            // Quality is optional; when it is null, the three score fields keep whatever a fresh
            // DbFace holds.
            FaceQuality faceQuality = faceInfo.quality;
            if (faceQuality != null) {
                dbFace.realFaceProb = faceQuality.realFaceProb;
                dbFace.quality = faceQuality.quality;
                dbFace.happyScore = faceQuality.happyScore;
            }
            arrayList.add(dbFace);
        }
        faceDao.insert(arrayList);
    }

    @Override
    public List<FaceInfo> getFacesByAssetIds2(List<String> list) {
        return EntityMapper.toFaceInfoList(database.faceDao().getFacesByAssetIds(list));
    }

    @Override
    public FaceInfo getFace2(long faceId) {
        // Of the reads here, only this one calls checkThread, and it runs before the query.
        ThreadUtils.checkThread();
        return EntityMapper.toFaceInfo(database.faceDao().getFace(faceId));
    }
}
