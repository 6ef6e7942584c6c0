/*
 * Stores DbPhotoLibWhiteList rows in a table of the same name, with a string key, an integer type
 * and the showInLib flag kept as 1 or 0. Inserts go through one adapter inside a transaction,
 * while getAll and count each run a pooled query and map the cursor back.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConfigDao_Impl implements ConfigDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbPhotoLibWhiteList> __insertionAdapterOfDbPhotoLibWhiteList;

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that conflicts on a unique key is replaced, so inserting a key
    // already present overwrites its type and flag.
    this.__insertionAdapterOfDbPhotoLibWhiteList = new EntityInsertionAdapter<DbPhotoLibWhiteList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbPhotoLibWhiteList` (`key`,`type`,`showInLib`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPhotoLibWhiteList value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        stmt.bindLong(2, value.type);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.showInLib ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  /**
   * The whole list is written in one transaction: if any row throws, endTransaction runs without
   * the success mark and none of the list is kept.
   */
  @Override
  public void insert(final List<DbPhotoLibWhiteList> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbPhotoLibWhiteList.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbPhotoLibWhiteList> getAll() {
    final String _sql = "SELECT * FROM DbPhotoLibWhiteList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShowInLib = CursorUtil.getColumnIndexOrThrow(_cursor, "showInLib");
      final List<DbPhotoLibWhiteList> _result = new ArrayList<DbPhotoLibWhiteList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbPhotoLibWhiteList _item;
        _item = new DbPhotoLibWhiteList();
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _item.key = null;
        } else {
          _item.key = _cursor.getString(_cursorIndexOfKey);
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowInLib);
        // Any nonzero stored value reads back as true, so 1 round-trips to true and 0 to false.
        _item.showInLib = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DbPhotoLibWhiteList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so this fallback to 0 applies only to an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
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
