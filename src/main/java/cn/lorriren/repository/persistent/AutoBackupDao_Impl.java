/*
 * Room implementation of AutoBackupDao over the DbAutoBackup table. Inserts go through one
 * EntityInsertionAdapter built in the constructor, which binds the id, type and autoBackup fields
 * into a prepared statement. Reads run plain SELECT queries and copy each cursor row into a new
 * DbAutoBackup by column index.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AutoBackupDao_Impl implements AutoBackupDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbAutoBackup> __insertionAdapterOfDbAutoBackup;

  public AutoBackupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbAutoBackup = new EntityInsertionAdapter<DbAutoBackup>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing one on the table's constraints
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `DbAutoBackup` (`id`,`type`,`autoBackup`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAutoBackup value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.type);
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; getAll turns these
        // back into booleans.
        _tmp = value.autoBackup ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  @Override
  public void insert(List<DbAutoBackup> list) {
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAutoBackup.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbAutoBackup> getAll() {
    final String _sql = "SELECT * FROM DBAUTOBACKUP";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAutoBackup = CursorUtil.getColumnIndexOrThrow(_cursor, "autoBackup");
      final List<DbAutoBackup> _result = new ArrayList<DbAutoBackup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbAutoBackup _item;
        _item = new DbAutoBackup();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getString(_cursorIndexOfId);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAutoBackup);
        // Any nonzero value reads back as true, not only 1.
        _item.autoBackup = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DBAUTOBACKUP";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // With no result row the count falls back to 0.
        _result = 0;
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
