/*
 * Declares comment storage: read by activity, insert, update, delete by object or id, and Flowable
 * change counts for one activity or all.
 */
package cn.lorriren.repository.persistent.space;

import java.util.List;

import io.reactivex.Flowable;

public interface SpaceCommentDao {

    List<DbSpaceComment> get(long activityId);

    void insertAll(DbSpaceComment... comments);

    void update(DbSpaceComment commentDb);

    Flowable<Integer> commentChange(long activityId);

    Flowable<Integer> commentChange();

    void delete(DbSpaceComment... commentDb);

    void delete(long deleteId);

}
