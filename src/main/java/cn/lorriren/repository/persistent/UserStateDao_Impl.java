/*
 * Stores and reads key/value user-state rows in the Room database handed to the constructor.
 * insert runs the insertion adapter inside its own transaction and returns the new row id. query
 * binds the key to a pooled RoomSQLiteQuery, maps at most one row into a DbUserState, and closes
 * the cursor and releases the query in a finally block.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.repository.DbUserState;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class UserStateDao_Impl extends UserStateDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbUserState> __insertionAdapterOfDbUserState;

  public UserStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbUserState = new EntityInsertionAdapter<DbUserState>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that breaks a uniqueness constraint before inserting
        // the new one, so writing a setting again overwrites the old value rather than failing.
        return "INSERT OR REPLACE INTO `DbUserState` (`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbUserState value) {
        // A null key or a null value is bound as SQL NULL and is not rejected.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.value);
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(DbUserState dbUserState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row. After a replace, this is the rowid of the new row.
      long _result = __insertionAdapterOfDbUserState.insertAndReturnId(dbUserState);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DbUserState query(String key) {
    final String _sql = "SELECT * FROM DBUSERSTATE WHERE `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL. In SQL, `key`=NULL never evaluates to true, so a null key
    // always yields a null result.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final DbUserState _result;
      // Only the first row is mapped, and the method returns null when the key is absent.
      if(_cursor.moveToFirst()) {
        _result = new DbUserState();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _result.key = null;
        } else {
          _result.key = _cursor.getString(_cursorIndexOfKey);
        }
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _result.value = null;
        } else {
          _result.value = _cursor.getString(_cursorIndexOfValue);
        }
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
