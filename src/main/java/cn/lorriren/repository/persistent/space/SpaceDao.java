/*
 * Declares the storage operations for DbSpace records: reads by id and in bulk, bulk insert,
 * update, resets of the unread counters, delete by a list of ids, and Flowable row counts.
 */
package cn.lorriren.repository.persistent.space;

import java.util.List;

import io.reactivex.Flowable;

public interface SpaceDao {
    void clearRedDot(long id);

    void delete(List<Long> list);

    DbSpace get(long id);

    List<DbSpace> getAll();

    void insertAll(DbSpace... spaces);

    void markRead(long id);

    Flowable<Integer> spaceChange();

    Flowable<Integer> spaceChange(long id);

    void update(DbSpace dbSpace);
}
