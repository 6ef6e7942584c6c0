/*
 * Implements FileAssetDao over the Room table DbFileAssetMap, where each row links a filePath to
 * an assetUid, a crc, a size, an isExists flag and three long values, and every where-clause picks
 * rows by filePath. The constructor builds three statement adapters: insert-or-replace, delete by
 * filePath and update by filePath. The write methods run these adapters, each inside its own
 * transaction that is begun, marked successful and ended in a finally block, so a thrown error
 * rolls the work back. Queries acquire a pooled RoomSQLiteQuery, find columns by name, copy each
 * row into a new DbFileAssetMap, then close the cursor and release the query. The list-based
 * writes build their IN clause at call time, with one placeholder per path.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FileAssetDao_Impl implements FileAssetDao {
  /**
   * Every adapter, query and transaction in this class goes through this database.
   */
  public final RoomDatabase __db;

  /**
   * Used only by insertAll.
   */
  public final EntityInsertionAdapter<DbFileAssetMap> __insertionAdapterOfDbFileAssetMap;

  /**
   * Shared by delete(item) and deleteBatch; it binds only filePath.
   */
  public final EntityDeletionOrUpdateAdapter<DbFileAssetMap> __deletionAdapterOfDbFileAssetMap;

  /**
   * Used only by update.
   */
  public final EntityDeletionOrUpdateAdapter<DbFileAssetMap> __updateAdapterOfDbFileAssetMap;

  public FileAssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbFileAssetMap = new EntityInsertionAdapter<DbFileAssetMap>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing one on a unique or primary key replaces it instead
        // of failing the insert; bind fills the eight placeholders in the column order listed.
        return "INSERT OR REPLACE INTO `DbFileAssetMap` (`filePath`,`assetUid`,`crc`,`size`,`isExists`,`checkStatusAt`,`importAt`,`mediaStoreId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFileAssetMap value) {
        // filePath, assetUid and crc are objects and are bound as SQL NULL when null; the fields
        // from size onward are bound directly with no null check.
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
        if (value.assetUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assetUid);
        }
        if (value.crc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.crc);
        }
        stmt.bindLong(4, value.size);
        final int _tmp;
        // The boolean is stored as an integer, 1 for true and 0 for false; the readers below turn
        // any nonzero value back into true.
        _tmp = value.exists ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.checkStatusAt);
        stmt.bindLong(7, value.importAt);
        stmt.bindLong(8, value.mediaStoreId);
      }
    };
    this.__deletionAdapterOfDbFileAssetMap = new EntityDeletionOrUpdateAdapter<DbFileAssetMap>(__db) {
      @Override
      public String createQuery() {
        // Only filePath picks the row to remove, so the other fields of the passed object play no
        // part.
        return "DELETE FROM `DbFileAssetMap` WHERE `filePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFileAssetMap value) {
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
      }
    };
    this.__updateAdapterOfDbFileAssetMap = new EntityDeletionOrUpdateAdapter<DbFileAssetMap>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement; the row is found by filePath
        // and every column is rewritten, filePath included.
        return "UPDATE OR ABORT `DbFileAssetMap` SET `filePath` = ?,`assetUid` = ?,`crc` = ?,`size` = ?,`isExists` = ?,`checkStatusAt` = ?,`importAt` = ?,`mediaStoreId` = ? WHERE `filePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFileAssetMap value) {
        if (value.filePath == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.filePath);
        }
        if (value.assetUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assetUid);
        }
        if (value.crc == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.crc);
        }
        stmt.bindLong(4, value.size);
        final int _tmp;
        _tmp = value.exists ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.checkStatusAt);
        stmt.bindLong(7, value.importAt);
        stmt.bindLong(8, value.mediaStoreId);
        // Placeholder 9 is the WHERE key and is bound from the same filePath as placeholder 1, so
        // this update cannot move a row to a new path; an object whose path has no row changes
        // nothing.
        if (value.filePath == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.filePath);
        }
      }
    };
  }

  @Override
  public void insertAll(final DbFileAssetMap... itemList) {
    // Room's check that this blocking call is not made inside a suspending transaction; it runs
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // All items go in as one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbFileAssetMap.insert(itemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DbFileAssetMap item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted and that number is dropped here, so deleting a
      // path with no row is not reported.
      __deletionAdapterOfDbFileAssetMap.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBatch(final DbFileAssetMap[] files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each array element by its filePath, all within the single transaction opened
      // above.
      __deletionAdapterOfDbFileAssetMap.handleMultiple(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DbFileAssetMap item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether a row with that
      // filePath existed.
      __updateAdapterOfDbFileAssetMap.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbFileAssetMap> getAll() {
    final String _sql = "SELECT * FROM DbFileAssetMap";
    // The query takes no bind arguments; the pooled query is released in the finally block and
    // must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false leaves the cursor as the database returns it instead of copying it into
    // memory; no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter, and a missing
      // column throws instead of reading the wrong one.
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfAssetUid = CursorUtil.getColumnIndexOrThrow(_cursor, "assetUid");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfExists = CursorUtil.getColumnIndexOrThrow(_cursor, "isExists");
      final int _cursorIndexOfCheckStatusAt = CursorUtil.getColumnIndexOrThrow(_cursor, "checkStatusAt");
      final int _cursorIndexOfImportAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importAt");
      final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
      // Sized from the row count so the list does not have to grow while rows are added.
      final List<DbFileAssetMap> _result = new ArrayList<DbFileAssetMap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbFileAssetMap _item;
        _item = new DbFileAssetMap();
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item.filePath = null;
        } else {
          _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfAssetUid)) {
          _item.assetUid = null;
        } else {
          _item.assetUid = _cursor.getString(_cursorIndexOfAssetUid);
        }
        // crc is a nullable Long, so a NULL column stays null instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfCrc)) {
          _item.crc = null;
        } else {
          _item.crc = _cursor.getLong(_cursorIndexOfCrc);
        }
        // Primitive fields are read without a null check.
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExists);
        _item.exists = _tmp != 0;
        _item.checkStatusAt = _cursor.getLong(_cursorIndexOfCheckStatusAt);
        _item.importAt = _cursor.getLong(_cursorIndexOfImportAt);
        _item.mediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the pooled query is returned only
      // after its results are read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateExistStatus(final List<String> paths, final boolean exists) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the IN list needs one placeholder per path; with three
    // paths it becomes UPDATE DbFileAssetMap SET isExists = ? WHERE filePath in (?,?,?).
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE DbFileAssetMap SET isExists = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE filePath in (");
    final int _inputSize = paths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholder 1 holds the flag, so the paths start at 2; with three paths they fill
    // placeholders 2, 3 and 4.
    int _argIndex = 1;
    final int _tmp;
    _tmp = exists ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : paths) {
      // A null entry is bound as NULL, and filePath IN (NULL) never matches, so that entry updates
      // no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; compiling and binding happen before it
    // begins.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<String> paths) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    // Same placeholder scheme as updateExistStatus, but with no leading flag the paths start at
    // placeholder 1; for two paths the SQL ends in (?,?).
    _stringBuilder.append("DELETE FROM DbFileAssetMap WHERE filePath in (");
    final int _inputSize = paths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : paths) {
      // A null path is bound as NULL and removes no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DbFileAssetMap getByFile(String filePath) {
    // Returns the matching row, or null when no row has this path.
    final String _sql = "SELECT * FROM DbFileAssetMap WHERE filePath=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (filePath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filePath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfAssetUid = CursorUtil.getColumnIndexOrThrow(_cursor, "assetUid");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfExists = CursorUtil.getColumnIndexOrThrow(_cursor, "isExists");
      final int _cursorIndexOfCheckStatusAt = CursorUtil.getColumnIndexOrThrow(_cursor, "checkStatusAt");
      final int _cursorIndexOfImportAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importAt");
      final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
      final DbFileAssetMap _result;
      // Only the first row is read; if several rows share the path, the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new DbFileAssetMap();
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _result.filePath = null;
        } else {
          _result.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfAssetUid)) {
          _result.assetUid = null;
        } else {
          _result.assetUid = _cursor.getString(_cursorIndexOfAssetUid);
        }
        if (_cursor.isNull(_cursorIndexOfCrc)) {
          _result.crc = null;
        } else {
          _result.crc = _cursor.getLong(_cursorIndexOfCrc);
        }
        _result.size = _cursor.getLong(_cursorIndexOfSize);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExists);
        _result.exists = _tmp != 0;
        _result.checkStatusAt = _cursor.getLong(_cursorIndexOfCheckStatusAt);
        _result.importAt = _cursor.getLong(_cursorIndexOfImportAt);
        _result.mediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getFilePath(String uid) {
    // Only filePath is selected, so the one column is read at index 0 below without a lookup by
    // name.
    final String _sql = "SELECT filePath FROM DbFileAssetMap WHERE assetUid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // A NULL filePath adds a null entry, so the returned list may hold nulls.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbFileAssetMap> getBatch(String[] pathList, int limit) {
    // The SQL is built per call, with one placeholder per path and one more for the limit; two
    // paths give SELECT * FROM DbFileAssetMap WHERE filePath in (?,?) LIMIT ?.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM DbFileAssetMap WHERE filePath in (");
    final int _inputSize = pathList.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // No ORDER BY comes before LIMIT, so when more rows match than the limit allows, SQLite
    // chooses which ones are returned.
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Paths plus one for the limit; two paths give 3 arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : pathList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The limit takes the last slot, 1 + path count, which is slot 3 for two paths.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfAssetUid = CursorUtil.getColumnIndexOrThrow(_cursor, "assetUid");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfExists = CursorUtil.getColumnIndexOrThrow(_cursor, "isExists");
      final int _cursorIndexOfCheckStatusAt = CursorUtil.getColumnIndexOrThrow(_cursor, "checkStatusAt");
      final int _cursorIndexOfImportAt = CursorUtil.getColumnIndexOrThrow(_cursor, "importAt");
      final int _cursorIndexOfMediaStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaStoreId");
      final List<DbFileAssetMap> _result = new ArrayList<DbFileAssetMap>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbFileAssetMap _item_1;
        _item_1 = new DbFileAssetMap();
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _item_1.filePath = null;
        } else {
          _item_1.filePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        if (_cursor.isNull(_cursorIndexOfAssetUid)) {
          _item_1.assetUid = null;
        } else {
          _item_1.assetUid = _cursor.getString(_cursorIndexOfAssetUid);
        }
        if (_cursor.isNull(_cursorIndexOfCrc)) {
          _item_1.crc = null;
        } else {
          _item_1.crc = _cursor.getLong(_cursorIndexOfCrc);
        }
        _item_1.size = _cursor.getLong(_cursorIndexOfSize);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExists);
        _item_1.exists = _tmp != 0;
        _item_1.checkStatusAt = _cursor.getLong(_cursorIndexOfCheckStatusAt);
        _item_1.importAt = _cursor.getLong(_cursorIndexOfImportAt);
        _item_1.mediaStoreId = _cursor.getLong(_cursorIndexOfMediaStoreId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every mapped field is a string, a number or a boolean
   * stored as an integer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
