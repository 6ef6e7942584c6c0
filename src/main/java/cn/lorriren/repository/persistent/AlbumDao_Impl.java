/*
 * Implements album table access on a Room database. The insert and update adapters are built once
 * in the constructor and bind DbAlbum fields to their statements, and one shared DELETE statement
 * is reused across calls. Each write runs in its own transaction, which commits only if the
 * statement succeeds and is always ended in a finally block. Reads bind the argument to a pooled
 * query, look up column indices by name, copy each row into a new DbAlbum with 1/0 integers turned
 * into booleans, and then release the cursor and query. getChange wraps a count query in a
 * Flowable that Room re-runs whenever the DBALBUM table changes.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class AlbumDao_Impl implements AlbumDao {
  /**
   * Database that owns every statement below; all transactions and queries go through it.
   */
  public final RoomDatabase __db;

  /**
   * Builds and binds the insert statement once; the ten placeholders follow the order of the
   * column list.
   */
  public final EntityInsertionAdapter<DbAlbum> __insertionAdapterOfDbAlbum;

  /**
   * Update adapter; the WHERE placeholder gets the same localId, so the row is matched by its
   * current key.
   */
  public final EntityDeletionOrUpdateAdapter<DbAlbum> __updateAdapterOfDbAlbum;

  /**
   * Delete statement shared across calls; it must be acquired before use and released afterwards
   * so it can be reused.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbAlbum = new EntityInsertionAdapter<DbAlbum>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row's primary or unique key
        // replaces that row instead of failing, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `DbAlbum` (`localId`,`isPrivacy`,`name`,`creator`,`createdAt`,`coverResourceId`,`count`,`deleted`,`idType`,`lastModified`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAlbum value) {
        stmt.bindLong(1, value.localId);
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // turn any nonzero value back into true.
        final int _tmp = value.isPrivacy ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.creator);
        stmt.bindLong(5, value.createdAt);
        if (value.coverResourceId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverResourceId);
        }
        stmt.bindLong(7, value.count);
        final int _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.idType);
        stmt.bindLong(10, value.lastModified);
      }
    };
    this.__updateAdapterOfDbAlbum = new EntityDeletionOrUpdateAdapter<DbAlbum>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure undo this statement and raise an error; a localId
        // with no matching row updates nothing and raises no error.
        return "UPDATE OR ABORT `DbAlbum` SET `localId` = ?,`isPrivacy` = ?,`name` = ?,`creator` = ?,`createdAt` = ?,`coverResourceId` = ?,`count` = ?,`deleted` = ?,`idType` = ?,`lastModified` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAlbum value) {
        stmt.bindLong(1, value.localId);
        final int _tmp = value.isPrivacy ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        stmt.bindLong(4, value.creator);
        stmt.bindLong(5, value.createdAt);
        if (value.coverResourceId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverResourceId);
        }
        stmt.bindLong(7, value.count);
        final int _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.idType);
        stmt.bindLong(10, value.lastModified);
        // Parameter 11 feeds the WHERE clause, and it is the same localId bound to parameter 1, so
        // update never changes the key itself.
        stmt.bindLong(11, value.localId);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBALBUM WHERE localId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DbAlbum album) {
    // Fails fast if the caller is inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAlbum.insert(album);
      // Marks the transaction for commit; if insert throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final DbAlbum... albums) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All albums share one transaction: either every row is written or, if any bind or insert
      // throws, none is.
      __insertionAdapterOfDbAlbum.insert(albums);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DbAlbum album) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this album, and its affected-row count is discarded.
      __updateAdapterOfDbAlbum.handle(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row with the given localId. A null id binds NULL, and because localId=NULL is
   * never true in SQL, nothing is deleted.
   */
  @Override
  public void delete(final Long localId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; the release in finally returns it even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (localId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, localId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored, so deleting an id that is not there does nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so another call can acquire the same compiled
      // statement.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Looks up one album by localId and returns null when no row matches; only the first row is
   * read.
   */
  @Override
  public DbAlbum get(final long localId) {
    final String _sql = "SELECT * FROM DBALBUM WHERE localId=?";
    // Pooled query object with one argument slot; it is released in finally to return it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread; false skips copying the cursor, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name, so a missing column throws here instead of reading
      // the wrong field.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfIsPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivacy");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCoverResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverResourceId");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      final DbAlbum _result;
      // moveToFirst is false for an empty result, which is the only way this method returns null.
      if(_cursor.moveToFirst()) {
        _result = new DbAlbum();
        _result.localId = _cursor.getLong(_cursorIndexOfLocalId);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPrivacy);
        _result.isPrivacy = _tmp != 0;
        // Nullable text columns are checked first, so a SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.creator = _cursor.getLong(_cursorIndexOfCreator);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        if (_cursor.isNull(_cursorIndexOfCoverResourceId)) {
          _result.coverResourceId = null;
        } else {
          _result.coverResourceId = _cursor.getString(_cursorIndexOfCoverResourceId);
        }
        _result.count = _cursor.getInt(_cursorIndexOfCount);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.idType = _cursor.getInt(_cursorIndexOfIdType);
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every album whose isPrivacy column equals the flag, stored as 1 for true and 0 for
   * false; an empty result gives an empty list, not null.
   */
  @Override
  public List<DbAlbum> getAll(final boolean isPrivacy) {
    final String _sql = "SELECT * FROM DBALBUM WHERE isPrivacy= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isPrivacy ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfIsPrivacy = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrivacy");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "creator");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfCoverResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverResourceId");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idType");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModified");
      // The list is sized to the row count up front, so 12 rows give capacity 12 and the loop adds
      // without the list growing.
      final List<DbAlbum> _result = new ArrayList<DbAlbum>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop stops after the last row.
      while(_cursor.moveToNext()) {
        final DbAlbum _item;
        _item = new DbAlbum();
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPrivacy);
        _item.isPrivacy = _tmp_1 != 0;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _item.creator = _cursor.getLong(_cursorIndexOfCreator);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        if (_cursor.isNull(_cursorIndexOfCoverResourceId)) {
          _item.coverResourceId = null;
        } else {
          _item.coverResourceId = _cursor.getString(_cursorIndexOfCoverResourceId);
        }
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
        _item.idType = _cursor.getInt(_cursorIndexOfIdType);
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the album row count, then emits again each time Room sees a write invalidate the DBALBUM
   * table, so subscribers can react to any album change.
   */
  @Override
  public Flowable<Integer> getChange() {
    final String _sql = "SELECT Count(*) FROM DBALBUM";
    // The query is built once and shared by every re-run of the callable below, which is why it is
    // released in finalize and not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query runs outside a transaction; the table-name array lists the table whose
    // invalidation triggers a new query.
    return RxRoom.createFlowable(__db, false, new String[] {"DBALBUM"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields a single row, so these null branches only cover the shape of the
          // cursor.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the shared query when the callable is garbage collected, since the Flowable may
        // re-run the query any number of times before then.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: no type converters are needed, because every DbAlbum field is bound as
   * an integer or text value.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
