/*
 * Persists per-asset CvRecord analysis state through the CvRecordDao of SpaceDatabase. save merges
 * one record into any existing row, getBatch converts stored rows back field by field, and upsert
 * maps each record with EntityMapper and hands the whole list to the DAO's insert in one call.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.CvRecordDao;
import cn.lorriren.repository.persistent.DbCvRecord;
import cn.lorriren.repository.persistent.SpaceDatabase;

import data.mapper.EntityMapper;

import java.util.ArrayList;
import java.util.List;

import app.analysis.model.CvRecord;
import app.face.query.CvRecordRepository;

public class CvRecordRepositoryImpl implements CvRecordRepository {
    public SpaceDatabase database;

    public CvRecordRepositoryImpl(SpaceDatabase spaceDatabase) {
        database = spaceDatabase;
    }

    @Override
    public void save(CvRecord cvRecord) {
        // Looks up the existing row by asset id first; no row means a plain insert of the mapped
        // record.
        DbCvRecord query = database.cvRecordDao().query(cvRecord.assetId);
        if (query == null) {
            query = EntityMapper.toDbCvRecord(cvRecord);
            database.cvRecordDao().insert(query);
            return;
        }
        // The isPorn, isBitmapDecodeNull and isSimilarity flags are OR-merged, so once stored true
        // they stay true: a stored true with an incoming false keeps true.
        query.isPorn |= cvRecord.isPorn;
        query.isBitmapDecodeNull |= cvRecord.isBitmapDecodeNull;
        // The four version fields are overwritten outright with the incoming values, unlike the
        // flags.
        query.cloudFaceVersion = cvRecord.cloudFaceVersion;
        query.cloudOcrVersion = cvRecord.cloudOcrVersion;
        query.localC1Version = cvRecord.localC1Version;
        query.localFaceVersion = cvRecord.localFaceVersion;
        query.isSimilarity |= cvRecord.isSimilarity;
        database.cvRecordDao().update(query);
    }

    @Override
    public List<CvRecord> getBatch(List<String> list) {
        List<DbCvRecord> queryBatch = database.cvRecordDao().queryBatch(list);
        // One record per row the DAO returns, in DAO order, not one per requested key.
        ArrayList arrayList = new ArrayList(queryBatch.size());
        for (DbCvRecord dbCvRecord : queryBatch) {
            CvRecord cvRecord = new CvRecord();
            cvRecord.assetId = dbCvRecord.assetId;
            cvRecord.isBitmapDecodeNull = dbCvRecord.isBitmapDecodeNull;
            cvRecord.cloudFaceVersion = dbCvRecord.cloudFaceVersion;
            cvRecord.cloudOcrVersion = dbCvRecord.cloudOcrVersion;
            cvRecord.localC1Version = dbCvRecord.localC1Version;
            cvRecord.localFaceVersion = dbCvRecord.localFaceVersion;
            cvRecord.isPorn = dbCvRecord.isPorn;
            cvRecord.isSimilarity = dbCvRecord.isSimilarity;
            arrayList.add(cvRecord);
        }
        return arrayList;
    }

    @Override
    public void upsert(List<CvRecord> list) {
        CvRecordDao cvRecordDao = database.cvRecordDao();
        ArrayList arrayList = new ArrayList(list.size());
        for (CvRecord cvRecord : list) {
            arrayList.add(EntityMapper.toDbCvRecord(cvRecord));
        }
        // Unlike save, no merge happens here: each record is written as mapped, so flags already
        // set on a stored row are not OR-ed in.
        cvRecordDao.insert(arrayList);
    }
}
