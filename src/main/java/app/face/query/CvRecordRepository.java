/*
 * Contract for saving one CvRecord, reading records by key list, and bulk upserts.
 */
package app.face.query;

import java.util.List;

import app.analysis.model.CvRecord;

public interface CvRecordRepository {
    void save(CvRecord cvRecord);

    List<CvRecord> getBatch(List<String> list);

    void upsert(List<CvRecord> list);
}
