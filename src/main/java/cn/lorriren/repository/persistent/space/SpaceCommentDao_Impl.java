/*
 * Maps DbSpaceComment objects to and from rows of the DbSpaceComment table through Room. Writes go
 * through three entity adapters and one shared DELETE statement, all built once in the constructor
 * against the same RoomDatabase. Each write method runs its work in its own transaction, which
 * commits only if no exception escapes before setTransactionSuccessful. Reads either build a list
 * of comments for one activity from a cursor, or return Flowables that re-run a COUNT query
 * whenever Room reports the table as changed. Pooled queries are released in finally blocks, or,
 * for the Flowables, when their callable is finalized.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class SpaceCommentDao_Impl implements SpaceCommentDao {
    /**
     * Database that every adapter and shared statement compiles against and every transaction in
     * this class begins on.
     */
    public final RoomDatabase __db;
    /**
     * Writes all six columns of a comment; with OR REPLACE, a row that clashes on the primary key
     * or a unique constraint is replaced instead of failing the insert.
     */
    public final EntityInsertionAdapter<DbSpaceComment> __insertionAdapterOfDbSpaceComment;
    /**
     * Deletes by the id of each passed object only; the other fields of those objects play no
     * part.
     */
    public final EntityDeletionOrUpdateAdapter<DbSpaceComment> __deletionAdapterOfDbSpaceComment;
    public final EntityDeletionOrUpdateAdapter<DbSpaceComment> __updateAdapterOfDbSpaceComment;
    /**
     * One cached DELETE statement reused across delete(long) calls; each acquire must be matched
     * by a release.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public SpaceCommentDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDbSpaceComment = new EntityInsertionAdapter<DbSpaceComment>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbSpaceComment` (`id`,`activityId`,`spaceId`,`creatorId`,`replyTo`,`content`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbSpaceComment dbSpaceComment) {
                // Bind indexes follow the column list in createQuery: 1 id, 2 activityId, 3
                // spaceId, 4 creatorId, 5 replyTo, 6 content.
                supportSQLiteStatement.bindLong(1, dbSpaceComment.id);
                supportSQLiteStatement.bindLong(2, dbSpaceComment.activityId);
                supportSQLiteStatement.bindLong(3, dbSpaceComment.spaceId);
                supportSQLiteStatement.bindLong(4, dbSpaceComment.creatorId);
                supportSQLiteStatement.bindLong(5, dbSpaceComment.replyTo);
                String content = dbSpaceComment.content;
                // A null content is stored as SQL NULL, and get turns NULL back into null, so null
                // survives the round trip.
                if (content == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, content);
                }
            }
        };
        this.__deletionAdapterOfDbSpaceComment = new EntityDeletionOrUpdateAdapter<DbSpaceComment>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DbSpaceComment` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbSpaceComment dbSpaceComment) {
                supportSQLiteStatement.bindLong(1, dbSpaceComment.id);
            }
        };
        this.__updateAdapterOfDbSpaceComment = new EntityDeletionOrUpdateAdapter<DbSpaceComment>(roomDatabase) {
            @Override
            public String createQuery() {
                // id appears in both SET and WHERE, and both are bound from the same field, so the
                // row is found by the object's own id and its key is rewritten to itself. OR ABORT
                // stops the statement on a constraint violation.
                return "UPDATE OR ABORT `DbSpaceComment` SET `id` = ?,`activityId` = ?,`spaceId` = ?,`creatorId` = ?,`replyTo` = ?,`content` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbSpaceComment dbSpaceComment) {
                supportSQLiteStatement.bindLong(1, dbSpaceComment.id);
                supportSQLiteStatement.bindLong(2, dbSpaceComment.activityId);
                supportSQLiteStatement.bindLong(3, dbSpaceComment.spaceId);
                supportSQLiteStatement.bindLong(4, dbSpaceComment.creatorId);
                supportSQLiteStatement.bindLong(5, dbSpaceComment.replyTo);
                String content = dbSpaceComment.content;
                if (content == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, content);
                }
                // Parameter 7 feeds the WHERE clause; an unbound parameter is NULL in SQLite, and
                // id = NULL matches no row.
                supportSQLiteStatement.bindLong(7, dbSpaceComment.id);
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM DbSpaceComment WHERE id=?";
            }
        };
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public void insertAll(DbSpaceComment... comments) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // The whole varargs batch shares one transaction: if any insert throws, endTransaction
        // runs without setTransactionSuccessful and the rows already written are rolled back.
        this.__db.beginTransaction();
        try {
            // Inserts the elements in turn with the same compiled statement; an empty array
            // inserts nothing but still commits.
            this.__insertionAdapterOfDbSpaceComment.insert(comments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public void update(DbSpaceComment dbSpaceComment) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the UPDATE once; if no row has this id, nothing changes and no error is raised.
            this.__updateAdapterOfDbSpaceComment.handle(dbSpaceComment);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public void delete(DbSpaceComment... comments) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Runs the DELETE once per comment inside the single transaction opened above; ids
            // with no row delete nothing.
            this.__deletionAdapterOfDbSpaceComment.handleMultiple(comments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public void delete(long id) {
        this.__db.assertNotSuspendingTransaction();
        // acquire returns the cached statement when it is free. The release in the finally block
        // hands it back even if the delete throws, so the next call can reuse it.
        SupportSQLiteStatement statement = this.__preparedStmtOfDelete.acquire();
        // The id is bound before the transaction opens; only execution happens inside it.
        statement.bindLong(1, id);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(statement);
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public List<DbSpaceComment> get(long activityId) {
        // Pooled query with one bind slot; it is released in the finally block only after the
        // cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbSpaceComment WHERE activityId = ?", 1);
        query.bindLong(1, activityId);
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first; null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong field.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
            int spaceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "spaceId");
            int creatorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creatorId");
            int replyToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "replyTo");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            // Capacity is preset to the row count; an activity with no comments gives an empty
            // list, never null.
            ArrayList<DbSpaceComment> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbSpaceComment dbSpaceComment = new DbSpaceComment();
                dbSpaceComment.id = cursor.getLong(idIndex);
                dbSpaceComment.activityId = cursor.getLong(activityIdIndex);
                dbSpaceComment.spaceId = cursor.getLong(spaceIdIndex);
                dbSpaceComment.creatorId = cursor.getLong(creatorIdIndex);
                dbSpaceComment.replyTo = cursor.getLong(replyToIndex);
                if (cursor.isNull(contentIndex)) {
                    dbSpaceComment.content = null;
                } else {
                    dbSpaceComment.content = cursor.getString(contentIndex);
                }
                arrayList.add(dbSpaceComment);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public Flowable<Integer> commentChange() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Count(*) FROM DbSpaceComment", 0);
        // Room runs call on subscription and again whenever a write invalidates DbSpaceComment, so
        // subscribers get the total recomputed after each insert, update or delete.
        return RxRoom.createFlowable(this.__db, false, new String[]{"DbSpaceComment"}, new Callable<Integer>() {
            @Override // java.lang.Object
            public void finalize() {
                query.release();
            }

            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Integer num = null;
                Cursor cursor = DBUtil.query(SpaceCommentDao_Impl.this.__db, query, false, null);
                try {
                    // COUNT(*) always yields exactly one non-null row, so num is normally the
                    // count; it stays null only if the cursor is empty or the value is NULL.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                    }
                    return num;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override // cn.lorriren.repository.persistent.space.SpaceCommentDao
    public Flowable<Integer> commentChange(long activityId) {
        // Only this activity's comments are counted, but the whole table is observed, so writes to
        // other activities' comments also trigger a recount, which may produce the same number
        // again.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT Count(*) FROM DbSpaceComment WHERE activityId = ?", 1);
        query.bindLong(1, activityId);
        return RxRoom.createFlowable(this.__db, false, new String[]{"DbSpaceComment"}, new Callable<Integer>() {
            @Override // java.lang.Object
            public void finalize() {
                query.release();
            }

            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Integer num = null;
                Cursor cursor = DBUtil.query(SpaceCommentDao_Impl.this.__db, query, false, null);
                try {
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        num = Integer.valueOf(cursor.getInt(0));
                    }
                    return num;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * No type converters are listed because every column maps to a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
