/*
 * Persists queued sync actions in DbSyncAction through Room; each action has an id, a sync flag,
 * action and params strings, a creation time and an operate size. Varargs inserts and deletes each
 * run in a single transaction, so a batch commits or rolls back as a whole. The two reads bind
 * their argument into a pooled query and map each row field by field, turning the stored integer
 * back into the boolean flag. getById returns null when no row has the given id.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncActionDao_Impl implements SyncActionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbSyncAction> __insertionAdapterOfDbSyncAction;

  public final EntityDeletionOrUpdateAdapter<DbSyncAction> __deletionAdapterOfDbSyncAction;

  public SyncActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSyncAction = new EntityInsertionAdapter<DbSyncAction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so an action that has not been saved yet is not
        // written under key 0. If id is an INTEGER PRIMARY KEY, SQLite then assigns the next
        // rowid. OR REPLACE overwrites a row whose id already exists.
        return "INSERT OR REPLACE INTO `DbSyncAction` (`id`,`sync`,`action`,`params`,`createdAt`,`operateSize`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSyncAction value) {
        stmt.bindLong(1, value.id);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.sync ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.action == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.action);
        }
        if (value.params == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.params);
        }
        stmt.bindLong(5, value.createdAt);
        stmt.bindLong(6, value.operateSize);
      }
    };
    this.__deletionAdapterOfDbSyncAction = new EntityDeletionOrUpdateAdapter<DbSyncAction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbSyncAction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSyncAction value) {
        // Rows are matched by id alone; the other fields of the passed action play no part in the
        // delete.
        stmt.bindLong(1, value.id);
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DbSyncAction... actions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every action in the array is inserted inside the one transaction; an empty array inserts
      // nothing and still commits.
      __insertionAdapterOfDbSyncAction.insert(actions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbSyncAction... actions) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per action and sums the changed-row counts. An action
      // with no stored row adds 0, so passing two actions of which only one is stored returns 1.
      _total +=__deletionAdapterOfDbSyncAction.handleMultiple(actions);
      __db.setTransactionSuccessful();
      // The count is fixed here, before endTransaction in the finally block commits the deletes.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbSyncAction> get(final int limit) {
    // With no ORDER BY, which rows the limit keeps is up to SQLite; a negative limit returns all
    // rows.
    final String _sql = "SELECT * FROM DBSYNCACTION LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOperateSize = CursorUtil.getColumnIndexOrThrow(_cursor, "operateSize");
      final List<DbSyncAction> _result = new ArrayList<DbSyncAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSyncAction _item;
        _item = new DbSyncAction();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSync);
        // Any nonzero stored value reads back as true.
        _item.sync = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _item.action = null;
        } else {
          _item.action = _cursor.getString(_cursorIndexOfAction);
        }
        if (_cursor.isNull(_cursorIndexOfParams)) {
          _item.params = null;
        } else {
          _item.params = _cursor.getString(_cursorIndexOfParams);
        }
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        // operateSize is read as an int and createdAt as a long, matching the types bound on
        // insert.
        _item.operateSize = _cursor.getInt(_cursorIndexOfOperateSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbSyncAction getById(final long id) {
    final String _sql = "SELECT * FROM DBSYNCACTION WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfOperateSize = CursorUtil.getColumnIndexOrThrow(_cursor, "operateSize");
      final DbSyncAction _result;
      // Only the first row is mapped; an unknown id gives null.
      if(_cursor.moveToFirst()) {
        _result = new DbSyncAction();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSync);
        _result.sync = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _result.action = null;
        } else {
          _result.action = _cursor.getString(_cursorIndexOfAction);
        }
        if (_cursor.isNull(_cursorIndexOfParams)) {
          _result.params = null;
        } else {
          _result.params = _cursor.getString(_cursorIndexOfParams);
        }
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.operateSize = _cursor.getInt(_cursorIndexOfOperateSize);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
