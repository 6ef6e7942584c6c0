/*
 * Writes and reads rows of the DbSearchIndex table, whose only column is the string id, through
 * Room. Each write wraps its adapter or shared statement in its own transaction, which is marked
 * successful only after the statement has run. If the statement throws, endTransaction in the
 * finally block rolls the write back. The single read binds the id into a pooled query, maps at
 * most the first row back to a DbSearchIndex, and returns null when nothing matches.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class SearchIndexDao_Impl implements SearchIndexDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbSearchIndex> __insertionAdapterOfDbSearchIndex;

  public final EntityDeletionOrUpdateAdapter<DbSearchIndex> __deletionAdapterOfDbSearchIndex;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchIndexDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSearchIndex = new EntityInsertionAdapter<DbSearchIndex>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns an insert that breaks a uniqueness constraint into a silent no-op, so
        // indexing an id that is already stored keeps the old row instead of throwing.
        return "INSERT OR IGNORE INTO `DbSearchIndex` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSearchIndex value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__deletionAdapterOfDbSearchIndex = new EntityDeletionOrUpdateAdapter<DbSearchIndex>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbSearchIndex` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSearchIndex value) {
        // A null id is bound as SQL NULL, and NULL never satisfies id = ?, so deleting such an
        // object removes no row.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    // All deleteAll calls share this one prepared statement; acquire hands it out and release
    // returns it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbSearchIndex";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because the only column is a plain string.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DbSearchIndex asset) {
    // Refuses to run from inside a suspending transaction before opening this blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbSearchIndex.insert(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<DbSearchIndex> assets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbSearchIndex.insert(assets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DbSearchIndex asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbSearchIndex.handle(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it goes back to the shared slot whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DbSearchIndex get(final String id) {
    final String _sql = "SELECT * FROM DbSearchIndex WHERE id = ?";
    // Pooled query with one argument slot; the finally block releases it after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result has no id column, rather than reading from a wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final DbSearchIndex _result;
      // Only the first row is read; when nothing matches the method returns null, not an empty
      // object.
      if(_cursor.moveToFirst()) {
        _result = new DbSearchIndex();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result.id = null;
        } else {
          _result.id = _cursor.getString(_cursorIndexOfId);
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
