/*
 * Stores DbPostTask rows in a Room database and reads them back. save and delete each run one
 * adapter statement inside their own transaction. get and getByState map every matching row into a
 * new DbPostTask. taskChange emits the table's row count again whenever Room reports that the
 * DbPostTask table changed. The adapters built in the constructor hold the SQL and the
 * field-to-parameter binding, so the column list and the bind indexes must stay in step, while the
 * readers look columns up by name.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PostTaskDao_Impl implements PostTaskDao {
    /**
     * Owns transactions and query execution for every method here, and is also handed to both
     * adapters and to the change stream.
     */
    public final RoomDatabase __db;
    /**
     * Binds and runs the insert-or-replace statement used by save.
     */
    public final EntityInsertionAdapter<DbPostTask> __insertionAdapterOfDbPostTask;
    /**
     * Binds and runs the delete-by-id statement used by delete.
     */
    public final EntityDeletionOrUpdateAdapter<DbPostTask> __deletionAdapterOfDbPostTask;

    public PostTaskDao_Impl(RoomDatabase database) {
        this.__db = database;
        // INSERT OR REPLACE makes a save that conflicts with an existing row overwrite that row
        // instead of failing; for example, saving id 7 twice leaves one row holding the second
        // call's values.
        this.__insertionAdapterOfDbPostTask = new EntityInsertionAdapter<DbPostTask>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DbPostTask` (`id`,`state`,`fromSpace`,`toSpace`,`totalAssets`,`caption`,`publisherId`,`type`,`createdAt`,`useMobile`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbPostTask value) {
                // Parameter indexes 1 to 10 follow the column list in createQuery; reordering one
                // without the other writes values into the wrong columns.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.state);
                statement.bindLong(3, value.fromSpace);
                statement.bindLong(4, value.toSpace);
                // totalAssets and caption are the only reference-typed fields bound here, so a
                // null value is bound as SQL NULL.
                if (value.totalAssets == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.totalAssets);
                }
                if (value.caption == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.caption);
                }
                statement.bindLong(7, value.publisherId);
                statement.bindLong(8, value.type);
                statement.bindLong(9, value.createdAt);
                // SQLite has no boolean type, so useMobile is stored as 1 for true and 0 for
                // false.
                final int _tmp = value.useMobile ? 1 : 0;
                statement.bindLong(10, _tmp);
            }
        };
        // Only id is bound, so delete removes whatever row has that id, whatever the other fields
        // of the passed object hold.
        this.__deletionAdapterOfDbPostTask = new EntityDeletionOrUpdateAdapter<DbPostTask>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DbPostTask` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbPostTask value) {
                statement.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void save(DbPostTask dbPostTask) {
        // Room's guard against running this blocking call inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The write commits only if setTransactionSuccessful is reached; if insert throws,
        // endTransaction in the finally block rolls it back and the exception propagates to the
        // caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbPostTask.insert(dbPostTask);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(DbPostTask dbPostTask) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deleting an id that has no row changes nothing and raises no error.
            __deletionAdapterOfDbPostTask.handle(dbPostTask);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DbPostTask> get() {
        // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        final String _sql = "SELECT * FROM DbPostTask";
        // Acquired with zero bind arguments and released in the finally block, so the pooled query
        // object is returned even when mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop; a missing column throws
            // here instead of misreading data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfFromSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpace");
            final int _cursorIndexOfToSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpace");
            final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUseMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "useMobile");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<DbPostTask> _result = new ArrayList<DbPostTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbPostTask _item;
                _item = new DbPostTask();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.fromSpace = _cursor.getLong(_cursorIndexOfFromSpace);
                _item.toSpace = _cursor.getLong(_cursorIndexOfToSpace);
                // The isNull checks keep SQL NULL as a Java null for the two nullable text fields.
                if (_cursor.isNull(_cursorIndexOfTotalAssets)) {
                    _item.totalAssets = null;
                } else {
                    _item.totalAssets = _cursor.getString(_cursorIndexOfTotalAssets);
                }
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _item.caption = null;
                } else {
                    _item.caption = _cursor.getString(_cursorIndexOfCaption);
                }
                _item.publisherId = _cursor.getLong(_cursorIndexOfPublisherId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUseMobile);
                // Any nonzero stored value reads back as true, matching the 1 or 0 written by the
                // insert adapter.
                _item.useMobile = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, on both the normal and the
            // exceptional path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DbPostTask> getByState(int state) {
        // Matches the exact state value; getByState(2), for instance, returns only rows whose
        // state column equals 2, or an empty list.
        final String _sql = "SELECT * FROM DbPostTask WHERE state =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single placeholder is index 1, and the int is widened to long for binding.
        _statement.bindLong(_argIndex, state);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfFromSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "fromSpace");
            final int _cursorIndexOfToSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpace");
            final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
            final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
            final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUseMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "useMobile");
            // The mapping below repeats get() field for field, so a column added to DbPostTask
            // must be read in both methods.
            final List<DbPostTask> _result = new ArrayList<DbPostTask>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbPostTask _item;
                _item = new DbPostTask();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                _item.fromSpace = _cursor.getLong(_cursorIndexOfFromSpace);
                _item.toSpace = _cursor.getLong(_cursorIndexOfToSpace);
                if (_cursor.isNull(_cursorIndexOfTotalAssets)) {
                    _item.totalAssets = null;
                } else {
                    _item.totalAssets = _cursor.getString(_cursorIndexOfTotalAssets);
                }
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _item.caption = null;
                } else {
                    _item.caption = _cursor.getString(_cursorIndexOfCaption);
                }
                _item.publisherId = _cursor.getLong(_cursorIndexOfPublisherId);
                _item.type = _cursor.getInt(_cursorIndexOfType);
                _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUseMobile);
                _item.useMobile = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Flowable<Integer> taskChange() {
        // COUNT(*) without GROUP BY yields exactly one row, so each emission is the current number
        // of tasks.
        final String _sql = "SELECT Count(*) FROM DbPostTask";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs call() again each time the DbPostTask table is invalidated, so subscribers see
        // a new count after each save or delete through this database.
        return RxRoom.createFlowable(__db, false, new String[]{"DbPostTask"}, new Callable<Integer>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // With one count row, this returns the count; the null branches only cover an
                    // empty or NULL result.
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getInt(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Reports no converter classes for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
