/*
 * Converts between the analysis models and their database rows. A CvRecord is copied field by
 * field into a DbCvRecord. A stored DbFace becomes a FaceInfo whose feature floats are rebuilt
 * from the row's bytes and whose quality scores go into a separate FaceQuality. The class keeps no
 * state and cannot be instantiated. The list and id-array helpers apply the single-item conversion
 * to each element in order.
 */
package data.mapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.analysis.model.CvRecord;
import app.analysis.model.FaceFeature;
import app.analysis.model.FaceInfo;
import app.analysis.model.FaceQuality;
import cn.lorriren.repository.persistent.DbCvRecord;
import cn.lorriren.repository.persistent.DbFace;

/**
 * Maps analysis values to and from their database rows.
 */
public final class EntityMapper {
    private EntityMapper() {
    }

    /**
     * There is no null check here, so a null record fails on the first field read.
     */
    public static DbCvRecord toDbCvRecord(CvRecord cvRecord) {
        DbCvRecord db = new DbCvRecord();
        db.assetId = cvRecord.assetId;
        db.isBitmapDecodeNull = cvRecord.isBitmapDecodeNull;
        db.isPorn = cvRecord.isPorn;
        db.isSimilarity = cvRecord.isSimilarity;
        db.cloudFaceVersion = cvRecord.cloudFaceVersion;
        db.cloudOcrVersion = cvRecord.cloudOcrVersion;
        db.localFaceVersion = cvRecord.localFaceVersion;
        db.localC1Version = cvRecord.localC1Version;
        return db;
    }

    /**
     * Null maps to null. The stored feature bytes are read back as floats.
     */
    public static FaceInfo toFaceInfo(DbFace dbFace) {
        // toFaceInfoList relies on this: a null row in its input becomes a null entry in the
        // result rather than failing.
        if (dbFace == null) {
            return null;
        }
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.faceId = dbFace.faceId;
        faceInfo.assetId = dbFace.assetId;
        faceInfo.region = dbFace.region;
        faceInfo.videoFrame = dbFace.videoFrame;
        faceInfo.yaw = dbFace.yaw;
        faceInfo.pitch = dbFace.pitch;
        faceInfo.roll = dbFace.roll;
        FaceFeature feature = new FaceFeature();
        // A missing feature object and a missing byte array are treated alike and both fall
        // through to the empty vector.
        if (dbFace.faceFeature != null && dbFace.faceFeature.data != null) {
            byte[] data = dbFace.faceFeature.data;
            // Integer division drops any bytes past the last full float. For example, 10 bytes
            // give 2 floats and the last 2 bytes are ignored.
            float[] values = new float[data.length / 4];
            // ByteBuffer reads big-endian by default, so the bytes must have been stored in that
            // order. The float view holds exactly data.length / 4 values, so get fills the array
            // without underflow.
            ByteBuffer.wrap(data).asFloatBuffer().get(values);
            feature.data = values;
        } else {
            // An empty array rather than null, so readers of feature.data always get a non-null
            // vector.
            feature.data = new float[0];
        }
        faceInfo.feature = feature;
        FaceQuality quality = new FaceQuality();
        quality.realFaceProb = dbFace.realFaceProb;
        quality.quality = dbFace.quality;
        quality.happyScore = dbFace.happyScore;
        faceInfo.quality = quality;
        return faceInfo;
    }

    /**
     * Capacity is preset to the input size, and the output keeps the input order one to one.
     */
    public static List<FaceInfo> toFaceInfoList(List<DbFace> dbFaces) {
        List<FaceInfo> list = new ArrayList<>(dbFaces.size());
        for (DbFace dbFace : dbFaces) {
            list.add(toFaceInfo(dbFace));
        }
        return list;
    }

    /**
     * A null element fails with NullPointerException when it is unboxed into the long array.
     */
    public static long[] toIdArray(List<Long> ids) {
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }
}
