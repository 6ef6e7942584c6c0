/*
 * Abstract class declaring storage operations for DbCluster rows: single and list insert and
 * update, delete by id or delete all, lookups by id including face ids, count, the largest id, and
 * a Flowable of Integer from getChange.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public abstract class ClusterDao {
    public abstract long insert(DbCluster data);

    public abstract List<Long> insert(List<DbCluster> data);

    public abstract int update(DbCluster data);

    public abstract int update(List<DbCluster> data);

    public abstract void delete(long id);

    public abstract void deleteAll();

    public abstract DbCluster get(long id);

    public abstract List<Long> getFaceId(long id);

    public abstract List<DbCluster> getAll();

    public abstract int count();

    public abstract int maxId();

    public abstract Flowable<Integer> getChange();
}
