/*
 * Stores and reads tag rows (columns tag_id, name, type) in the Room database handed to the
 * constructor. Writes go through one insertion adapter, one update adapter or one of three shared
 * delete statements, and each write runs inside its own database transaction. Reads bind their
 * arguments to a pooled RoomSQLiteQuery, map each cursor row into a new DbTag, and close the
 * cursor and release the query in a finally block. getAllOb wraps the full-table read in an RxRoom
 * Flowable that re-runs whenever the DBTAG table changes. Every synchronous method first asserts
 * that it is not being called inside a suspending transaction.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class TagDao_Impl extends TagDao {
  /**
   * Database that every adapter and shared statement below is built against, and whose
   * transactions wrap each write.
   */
  public final RoomDatabase __db;

  /**
   * Its query uses INSERT OR IGNORE, so a row that breaks a uniqueness constraint is skipped
   * silently and the existing row is kept, instead of the insert failing.
   */
  public final EntityInsertionAdapter<DbTag> __insertionAdapterOfDbTag;

  /**
   * Matches rows by tag_id and rewrites all three columns; OR ABORT makes a constraint violation
   * fail the statement and abort the surrounding transaction.
   */
  public final EntityDeletionOrUpdateAdapter<DbTag> __updateAdapterOfDbTag;

  /**
   * Each shared statement is compiled once and reused, so every acquire() below is paired with a
   * release() in a finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteTags;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public TagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbTag = new EntityInsertionAdapter<DbTag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DbTag` (`tag_id`,`name`,`type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTag value) {
        stmt.bindLong(1, value.tag_id);
        // name is the only column that can be null and is bound as SQL NULL; tag_id and type are
        // primitives and are always bound.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.type);
      }
    };
    this.__updateAdapterOfDbTag = new EntityDeletionOrUpdateAdapter<DbTag>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DbTag` SET `tag_id` = ?,`name` = ?,`type` = ? WHERE `tag_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTag value) {
        stmt.bindLong(1, value.tag_id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.type);
        // The fourth parameter is the WHERE key, and it holds the same tag_id as parameter 1, so
        // an update can never change a tag's id. An object whose id is not in the table updates
        // nothing.
        stmt.bindLong(4, value.tag_id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dbtag";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dbtag WHERE type= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dbtag WHERE tag_id= ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps directly to a long, int or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(DbTag tag) {
    // Throws if called from inside a suspending transaction. This guards the blocking transaction
    // that follows.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbTag.insert(tag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<DbTag> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. Ignored conflicts do not stop it, but any
      // exception leaves the transaction unmarked, so endTransaction rolls back the rows already
      // inserted.
      __insertionAdapterOfDbTag.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(List<DbTag> tag) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      int _tmp;
      // handleMultiple returns the total of rows changed, so a list of three tags where one id is
      // absent from the table returns 2.
      _tmp = __updateAdapterOfDbTag.handleMultiple(tag);
      _total +=_tmp;
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteTags(int type) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction begins; the type value goes into the single
    // placeholder.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTags.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, or 0 when no tag has that type.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement to its shared slot so the next call
      // can reuse it.
      __preparedStmtOfDeleteTags.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(long tagId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tagId);
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so callers cannot tell whether the id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<DbTag> getAll(int type) {
    final String _sql = "SELECT * FROM DBTAG WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // The false argument asks Room not to copy the cursor into memory; the null argument passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each index lookup throws if the column is missing from the result, so a schema mismatch
      // fails here and not later as a wrong read.
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized from the row count up front; an empty result gives an empty list, never
      // null.
      final List<DbTag> _result = new ArrayList<DbTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbTag _item;
        _item = new DbTag();
        final long _tmpTag_id;
        _tmpTag_id = _cursor.getLong(_cursorIndexOfTagId);
        _item.tag_id = _tmpTag_id;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the RoomSQLiteQuery to Room's pool; after this it must not be used again.
      _statement.release();
    }
  }

  @Override
  public List<DbTag> getAll() {
    final String _sql = "SELECT * FROM DBTAG";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<DbTag> _result = new ArrayList<DbTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbTag _item;
        _item = new DbTag();
        final long _tmpTag_id;
        _tmpTag_id = _cursor.getLong(_cursorIndexOfTagId);
        _item.tag_id = _tmpTag_id;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbTag getTag(long tagId) {
    final String _sql = "SELECT * FROM DBTAG WHERE tag_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tagId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final DbTag _result;
      // Only the first matching row is read, and the method returns null when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new DbTag();
        final long _tmpTag_id;
        _tmpTag_id = _cursor.getLong(_cursorIndexOfTagId);
        _result.tag_id = _tmpTag_id;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.type = _tmpType;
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
  public List<DbTag> getTags(long[] tagIds) {
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM DBTAG WHERE tag_id in (");
    final int _inputSize = tagIds.length;
    // Writes one "?" per id, separated by commas. For ids {5, 9} the SQL becomes "SELECT * FROM
    // DBTAG WHERE tag_id in (?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in array order starting at index 1, matching the placeholders written above
    // one for one.
    for (long _item : tagIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<DbTag> _result = new ArrayList<DbTag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbTag _item_1;
        _item_1 = new DbTag();
        final long _tmpTag_id;
        _tmpTag_id = _cursor.getLong(_cursorIndexOfTagId);
        _item_1.tag_id = _tmpTag_id;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item_1.type = _tmpType;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DbTag>> getAllOb() {
    final String _sql = "SELECT * FROM DBTAG";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom re-runs the callable each time the DBTAG table is invalidated and emits the new list.
    // The false argument means the query runs outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"DBTAG"},new Callable<List<DbTag>>() {
      @Override
      public List<DbTag> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<DbTag> _result = new ArrayList<DbTag>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbTag _item;
            _item = new DbTag();
            final long _tmpTag_id;
            _tmpTag_id = _cursor.getLong(_cursorIndexOfTagId);
            _item.tag_id = _tmpTag_id;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each emission, because the same statement is queried
          // again on the next table change.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is released only when this callable is finalized, since the query
        // must stay usable for as long as the Flowable can re-run it.
        _statement.release();
      }
    });
  }
}
