/*
 * Declares moment storage operations; getAllOrderByPriority and getOb return RxJava Flowable
 * streams rather than single results.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public interface MomentDao {
    void delete(String id);

    void delete(String[] ids);

    void deleteAll();

    DbMoment get(String id);

    Flowable<List<DbMoment>> getAllOrderByPriority();

    Flowable<DbMoment> getOb(String id);

    void insertAll(DbMoment... moments);
}
