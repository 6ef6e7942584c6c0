/*
 * Stores DbShortcut rows in a Room database and removes them by uri. upsert writes a whole
 * shortcut with insert-or-replace, delete runs a reusable shared statement, and get reads all rows
 * back. change emits the row count each time Room sees the DbShortcut table modified. idStrList is
 * written as one text column through DataConverter.saveList and rebuilt on read through
 * DataConverter.restoreList, so those two must stay inverse of each other.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.repository.persistent.DataConverter;
import cn.lorriren.repository.persistent.DbShortcut;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ShortcutDao_Impl implements ShortcutDao {
    /**
     * Owns transactions, queries and table invalidation for every method here.
     */
    public final RoomDatabase __db;
    /**
     * Binds and runs the insert-or-replace used by upsert.
     */
    public final EntityInsertionAdapter<DbShortcut> __insertionAdapterOfDbShortcut;
    /**
     * Holds the delete-by-uri statement, compiled once and handed out again on each delete.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public ShortcutDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfDbShortcut = new EntityInsertionAdapter<DbShortcut>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders bound in this exact column order by bind below; a conflicting
                // row is replaced instead of raising an error.
                return "INSERT OR REPLACE INTO `DbShortcut` (`uri`,`type`,`name`,`createTime`,`idLong`,`idStrList`,`idStr`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbShortcut value) {
                // uri, name, the converted idStrList and idStr may be null and are then bound as
                // SQL NULL.
                if (value.uri == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.uri);
                }
                statement.bindLong(2, value.type);
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                statement.bindLong(4, value.createTime);
                statement.bindLong(5, value.idLong);
                final String _tmp;
                // idStrList is stored as whatever text saveList returns, and a null result stores
                // SQL NULL.
                _tmp = DataConverter.saveList(value.idStrList);
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }
                if (value.idStr == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.idStr);
                }
            }
        };
        // acquire and release must pair on each use, or the shared statement cannot be handed out
        // cleanly again.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "Delete FROM DbShortcut WHERE uri=?";
                return _query;
            }
        };
    }

    @Override
    public Flowable<Integer> change() {
        // COUNT(*) yields one row, so each emission is the current number of shortcuts.
        final String _sql = "SELECT Count(*) FROM DbShortcut";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room runs call() again each time the DbShortcut table is invalidated, so subscribers
        // receive a fresh count after each upsert or delete.
        return RxRoom.createFlowable(__db, false, new String[]{"DbShortcut"}, new Callable<Integer>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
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

    @Override
    public void upsert(DbShortcut dbShortcut) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbShortcut.insert(dbShortcut);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String uri) {
        __db.assertNotSuspendingTransaction();
        // Acquired before binding and released in the finally block, so the shared statement is
        // returned even when execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null uri binds SQL NULL, and uri=NULL matches no row in SQL, so delete(null) removes
        // nothing.
        if (uri == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uri);
        }
        __db.beginTransaction();
        try {
            // The affected-row count is ignored, so deleting a uri that is not stored succeeds
            // silently.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after the transaction ends, so the statement is not handed out while
            // still in use.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public List<DbShortcut> get() {
        // There is no ORDER BY, so the list order is whatever SQLite returns, and an empty table
        // gives an empty list.
        final String _sql = "SELECT * FROM DbShortcut";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
            final int _cursorIndexOfIdLong = CursorUtil.getColumnIndexOrThrow(_cursor, "idLong");
            final int _cursorIndexOfIdStrList = CursorUtil.getColumnIndexOrThrow(_cursor, "idStrList");
            final int _cursorIndexOfIdStr = CursorUtil.getColumnIndexOrThrow(_cursor, "idStr");
            final List<DbShortcut> _result = new ArrayList<DbShortcut>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DbShortcut _item;
                _item = new DbShortcut();
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _item.uri = null;
                } else {
                    _item.uri = _cursor.getString(_cursorIndexOfUri);
                }
                _item.type = _cursor.getInt(_cursorIndexOfType);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.idLong = _cursor.getLong(_cursorIndexOfIdLong);
                final String _tmp;
                // The raw text, or null, is passed to restoreList, which rebuilds the list saved
                // by saveList.
                if (_cursor.isNull(_cursorIndexOfIdStrList)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfIdStrList);
                }
                _item.idStrList = DataConverter.restoreList(_tmp);
                if (_cursor.isNull(_cursorIndexOfIdStr)) {
                    _item.idStr = null;
                } else {
                    _item.idStr = _cursor.getString(_cursorIndexOfIdStr);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
