/*
 * Declares DbCvRecord storage: single and list insert, lookup by one string id or a list of them,
 * and update.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public abstract class CvRecordDao {
    public abstract long insert(DbCvRecord record);

    public abstract List<Long> insert(List<DbCvRecord> list);

    public abstract DbCvRecord query(String id);

    public abstract void update(DbCvRecord record);

    public abstract List<DbCvRecord> queryBatch(List<String> list);
}
