/*
 * Declares operations on DbPeopleMark rows: single-row insert, update and delete by id, a bulk
 * upsert and full delete, blocking reads of all rows or one by id, and two reads delivered as
 * RxJava Flowables.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

/**
 * Data access for the DbPeopleMark table; PeopleDao_Impl holds the statements.
 */
public abstract class PeopleDao {
    public abstract long insert(DbPeopleMark dbPeopleMark);

    public abstract int update(DbPeopleMark dbPeopleMark);

    public abstract int deleteAll();

    public abstract void delete(Long id);

    public abstract void upsertAll(List<DbPeopleMark> peopleMarks);

    public abstract List<DbPeopleMark> getAll();

    public abstract Flowable<List<Long>> getAllPeopleIds();

    public abstract Flowable<Integer> getAllOb();

    public abstract DbPeopleMark getPeople(long id);
}
