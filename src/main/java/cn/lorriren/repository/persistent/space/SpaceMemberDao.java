/*
 * Declares the storage operations for DbSpaceMember records: lookups by id, by a list of ids, all
 * and managers, a getLevel lookup by id, insert, update, delete and a getChange Flowable.
 */
package cn.lorriren.repository.persistent.space;

import java.util.List;

import io.reactivex.Flowable;

public interface SpaceMemberDao {
    void delete(long id);

    DbSpaceMember get(long id);

    List<DbSpaceMember> get(List<Long> list);

    List<DbSpaceMember> getAll();

    Flowable<Integer> getChange();

    DbSpaceMember getLevel(long id);

    List<DbSpaceMember> getManagers();

    void insertAll(List<DbSpaceMember> list);

    void update(DbSpaceMember dbSpaceMember);
}
