/*
 * Declares location storage operations: single and list inserts that return row ids, a full read,
 * and lookups by one id or by many.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

public abstract class LocationDao {
    public abstract long insert(DbLocation location);

    public abstract List<Long> insert(List<DbLocation> locations);

    public abstract List<DbLocation> getAll();

    public abstract DbLocation queryLocation(String id);

    public abstract List<DbLocation> queryLocationBatch(List<String> locationIds);
}
