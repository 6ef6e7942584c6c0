/*
 * Stores and loads per-asset similarity feature bytes through the SimilarityDao of SpaceDatabase,
 * converting between DbSimilarityFeature rows and CvFeature objects.
 */
package app.repository.impl;

import cn.lorriren.repository.persistent.DbSimilarityFeature;
import cn.lorriren.repository.persistent.SimilarityDao;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.List;

import app.analysis.model.CvFeature;
import app.face.query.SimilarityRepository;

public class SimilarityRepositoryImpl implements SimilarityRepository {
    public SpaceDatabase database;

    public SimilarityRepositoryImpl(SpaceDatabase spaceDatabase) {
        database = spaceDatabase;
    }

    @Override
    public List<CvFeature> get(List<String> list) {
        // queries the features in batches of 500 asset ids
        return (List) io.reactivex.Observable.fromIterable(list).buffer(500).concatMapIterable((io.reactivex.functions.Function<List<String>, Iterable<DbSimilarityFeature>>) (batch) -> {
            // concatMapIterable runs the batches one after another and keeps their order, so 1,200
            // ids become queries of 500, 500 and 200; toList().blockingGet() then waits on the
            // calling thread for every batch, and an empty id list returns an empty list.
            return database.similarityDao().get(batch);
        }).map(dbSimilarityFeature -> {
            // The byte array is handed over as the row holds it, together with its asset id.
            byte[] bArr = dbSimilarityFeature.feature;
            CvFeature cvFeature = new CvFeature();
            cvFeature.feature = bArr;
            cvFeature.assetId = dbSimilarityFeature.assetId;
            return cvFeature;
        }).toList().blockingGet();
    }

    @Override
    public void saveFeature(CvFeature cvFeature) {
        SimilarityDao similarityDao = database.similarityDao();
        DbSimilarityFeature dbSimilarityFeature = new DbSimilarityFeature();
        dbSimilarityFeature.assetId = cvFeature.assetId;
        dbSimilarityFeature.feature = cvFeature.feature;
        similarityDao.insert(dbSimilarityFeature);
    }
}
