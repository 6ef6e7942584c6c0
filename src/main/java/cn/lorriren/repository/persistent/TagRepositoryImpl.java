/*
 * Implements the TagStore domain interface on top of the tag DAO from SpaceDatabase, and converts
 * between the domain Tag and the stored DbTag through the nested TagMapper. Most calls run
 * synchronously on the caller's thread. getAllTagsOb turns the DAO's Flowable into an Observable
 * that emits a fresh set of tags whenever the table changes.
 */
package cn.lorriren.repository.persistent;

import app.domain.repository.TagStore;

import cn.lorriren.domain.core.entity.Tag;

import app.util.CommonHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Observable;

public class TagRepositoryImpl implements TagStore {

    public SpaceDatabase db;

    public TagRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public List<Tag> getAllTags() {
        return TagMapper.map(db.tagDao().getAll());
    }

    public Observable<Collection<Tag>> getAllTagsOb() {
        // Each emission is collected into a HashSet, so the row order is lost and tags that are
        // equal under Tag's equals collapse into one.
        return db.tagDao().getAllOb().toObservable().map(tags -> new HashSet<>(TagMapper.map(tags)));
    }

    public Tag getTag(long tagId) {
        // Returns null when no row has that id, because the single-row mapper passes null through.
        return TagMapper.map(db.tagDao().getTag(tagId));
    }

    @Override
    public void insertTag(Tag tag) {
        // A null tag is ignored, so no empty row is written.
        if (tag == null) return;
        db.tagDao().insert(TagMapper.map(tag));
    }

    @Override
    public void deleteTag(long tagId) {
        db.tagDao().delete(tagId);
    }

    public void deleteAllTags() {
        db.tagDao().deleteAll();
    }

    @Override
    public void insertTags(List<Tag> tags) {
        // Rows that conflict with existing ones are skipped because of the DAO's INSERT OR IGNORE.
        // A null list throws from mapToDb before the DAO is reached.
        db.tagDao().insert(TagMapper.mapToDb(tags));
    }

    public List<Tag> getTagsByType(int type) {
        return TagMapper.map(db.tagDao().getAll(type));
    }

    /**
     * Looks tags up by their ids. A null or empty list returns an empty list without running a
     * query, so getTags never receives an empty array.
     */
    public List<Tag> getTagsByType(List<Long> tagIds) {
        ArrayList<Tag> result = new ArrayList<>();
        if(!CommonHelpers.isNullOrEmpty(tagIds)) {
            long[] ids = CommonHelpers.toLongArray(tagIds);
            result.addAll(TagMapper.map(db.tagDao().getTags(ids)));
        }
        return result;
    }

    public static class TagMapper {
        public static DbTag map(Tag tag) {
            if (tag == null) return null;
            DbTag dbTag = new DbTag();
            dbTag.tag_id = tag.id;
            dbTag.name = tag.name;
            dbTag.type = tag.type;
            return dbTag;
        }

        /**
         * Unlike map(Tag), this method has no null check, so a null list or a null element throws
         * NullPointerException.
         */
        public static List<DbTag> mapToDb(List<Tag> tagList) {
            List<DbTag> tags = new ArrayList<>();
            for (Tag tag: tagList) {
                DbTag dbTag = new DbTag();
                dbTag.tag_id = tag.id;
                dbTag.name = tag.name;
                dbTag.type = tag.type;
                tags.add(dbTag);
            }
            return tags;
        }

        /**
         * Builds each domain object with Tag.create and keeps the cursor order.
         */
        public static List<Tag> map(List<DbTag> dbTags) {
            List<Tag> tags = new ArrayList<>();
            for (DbTag dbTag : dbTags) {
                tags.add(Tag.create(dbTag.tag_id, dbTag.name, dbTag.type));
            }
            return tags;
        }

        public static Tag map(DbTag dbTag) {
            return dbTag != null ? Tag.create(dbTag.tag_id, dbTag.name, dbTag.type) : null;
        }
    }
}
