/*
 * Declares tag storage as abstract methods on an abstract class. It covers single and batch
 * writes, deletion by id, by type or of everything, and reads by id, by id array or by type, plus
 * a Flowable of all tags.
 */
package cn.lorriren.repository.persistent;

import java.util.List;

import io.reactivex.Flowable;

public abstract class TagDao {

    public abstract void insert(DbTag tag);

    public abstract void insert(List<DbTag> tagList);

    public abstract int update(List<DbTag> tagList);

    public abstract int deleteAll();

    public abstract void delete(long tagId);

    public abstract int deleteTags(int tagType);

    public abstract List<DbTag> getTags(long[] ids);

    public abstract DbTag getTag(long id);

    public abstract List<DbTag> getAll();

    public abstract Flowable<List<DbTag>> getAllOb();

    public abstract List<DbTag> getAll(int tagType);
}
