/*
 * Stores and reads DbPkg rows through Room on SQLite. Writes go through one replacing insertion
 * adapter, or a delete statement built for the exact number of ids, each wrapped in a begin,
 * mark-successful, end transaction so a failure leaves the table unchanged. getAll, observeAll and
 * getByKey skip rows whose status is 3 or 1, while get(id) does not filter on status and can
 * return a row those lists hide. observeAll hands its query to RxRoom, which re-runs it whenever
 * DbPkg changes; the other reads run once on the calling thread.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class PkgDao_Impl implements PkgDao {
  public final RoomDatabase __db;

  /**
   * Shared by every call to insert(); its query replaces a row whose id already exists.
   */
  public final EntityInsertionAdapter<DbPkg> __insertionAdapterOfDbPkg;

  public PkgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbPkg = new EntityInsertionAdapter<DbPkg>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a package written again with the same id has its stored row deleted and
        // all six columns rewritten.
        return "INSERT OR REPLACE INTO `DbPkg` (`id`,`pkgKey`,`meta`,`assets`,`status`,`completeAt`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPkg value) {
        // Values come from the getters; null strings are bound as NULL, while status and
        // completeAt are always bound as numbers.
        stmt.bindLong(1, value.getId());
        if (value.getPkgKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPkgKey());
        }
        if (value.getMeta() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeta());
        }
        if (value.getAssets() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAssets());
        }
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getCompleteAt());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<DbPkg> pkgs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbPkg.insert(pkgs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Long[] ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL text depends on how many ids are given, so it is built per call: 3 ids give DELETE
    // FROM DbPkg WHERE id in (?,?,?); ids must not be null, since its length is read.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM DbPkg WHERE id in (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call because the text varies; it is not taken from a shared, pooled
    // statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Parameters are bound from 1 upward in array order; a null element binds NULL, which matches
    // no row in the IN list.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is not returned; the caller only learns whether an exception was
      // thrown.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbPkg> getAll() {
    // Rows with status 3 or status 1 are left out of the result.
    final String _sql = "SELECT * FROM DbPkg WHERE status!=3 AND status != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkgKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgKey");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "assets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCompleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completeAt");
      final List<DbPkg> _result = new ArrayList<DbPkg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbPkg _item;
        _item = new DbPkg();
        // Each column is read into a local and passed to its setter; NULL text columns stay null,
        // while status and completeAt are read as primitives.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPkgKey;
        if (_cursor.isNull(_cursorIndexOfPkgKey)) {
          _tmpPkgKey = null;
        } else {
          _tmpPkgKey = _cursor.getString(_cursorIndexOfPkgKey);
        }
        _item.setPkgKey(_tmpPkgKey);
        final String _tmpMeta;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmpMeta = null;
        } else {
          _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
        }
        _item.setMeta(_tmpMeta);
        final String _tmpAssets;
        if (_cursor.isNull(_cursorIndexOfAssets)) {
          _tmpAssets = null;
        } else {
          _tmpAssets = _cursor.getString(_cursorIndexOfAssets);
        }
        _item.setAssets(_tmpAssets);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpCompleteAt;
        _tmpCompleteAt = _cursor.getLong(_cursorIndexOfCompleteAt);
        _item.setCompleteAt(_tmpCompleteAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DbPkg>> observeAll() {
    final String _sql = "SELECT * FROM DbPkg WHERE status!=3 AND status != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom emits on subscription and re-emits the full filtered list after any write to DbPkg,
    // including writes that only touch rows the filter hides.
    return RxRoom.createFlowable(__db, false, new String[]{"DbPkg"}, new Callable<List<DbPkg>>() {
      @Override
      public List<DbPkg> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPkgKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgKey");
          final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
          final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "assets");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCompleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completeAt");
          final List<DbPkg> _result = new ArrayList<DbPkg>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbPkg _item;
            _item = new DbPkg();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpPkgKey;
            if (_cursor.isNull(_cursorIndexOfPkgKey)) {
              _tmpPkgKey = null;
            } else {
              _tmpPkgKey = _cursor.getString(_cursorIndexOfPkgKey);
            }
            _item.setPkgKey(_tmpPkgKey);
            final String _tmpMeta;
            if (_cursor.isNull(_cursorIndexOfMeta)) {
              _tmpMeta = null;
            } else {
              _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
            }
            _item.setMeta(_tmpMeta);
            final String _tmpAssets;
            if (_cursor.isNull(_cursorIndexOfAssets)) {
              _tmpAssets = null;
            } else {
              _tmpAssets = _cursor.getString(_cursorIndexOfAssets);
            }
            _item.setAssets(_tmpAssets);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final long _tmpCompleteAt;
            _tmpCompleteAt = _cursor.getLong(_cursorIndexOfCompleteAt);
            _item.setCompleteAt(_tmpCompleteAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared across re-runs of call(), so it is released only when this
      // Callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DbPkg> getByKey(final String pkgKey) {
    // A null key binds NULL, and pkgKey=NULL is never true, so getByKey(null) returns an empty
    // list rather than rows whose key is NULL.
    final String _sql = "SELECT * FROM DbPkg WHERE pkgKey=? AND status!=3 AND status != 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkgKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkgKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgKey");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "assets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCompleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completeAt");
      // A list is returned because the query can match several rows; no match gives an empty list,
      // not null.
      final List<DbPkg> _result = new ArrayList<DbPkg>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbPkg _item;
        _item = new DbPkg();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPkgKey;
        if (_cursor.isNull(_cursorIndexOfPkgKey)) {
          _tmpPkgKey = null;
        } else {
          _tmpPkgKey = _cursor.getString(_cursorIndexOfPkgKey);
        }
        _item.setPkgKey(_tmpPkgKey);
        final String _tmpMeta;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmpMeta = null;
        } else {
          _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
        }
        _item.setMeta(_tmpMeta);
        final String _tmpAssets;
        if (_cursor.isNull(_cursorIndexOfAssets)) {
          _tmpAssets = null;
        } else {
          _tmpAssets = _cursor.getString(_cursorIndexOfAssets);
        }
        _item.setAssets(_tmpAssets);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final long _tmpCompleteAt;
        _tmpCompleteAt = _cursor.getLong(_cursorIndexOfCompleteAt);
        _item.setCompleteAt(_tmpCompleteAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbPkg get(final long id) {
    // Unlike the list queries, this lookup has no status filter, so it finds a row whatever its
    // status.
    final String _sql = "SELECT * FROM DbPkg WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPkgKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgKey");
      final int _cursorIndexOfMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "meta");
      final int _cursorIndexOfAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "assets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCompleteAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completeAt");
      final DbPkg _result;
      // Only the first row is read; an unknown id returns null.
      if(_cursor.moveToFirst()) {
        _result = new DbPkg();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPkgKey;
        if (_cursor.isNull(_cursorIndexOfPkgKey)) {
          _tmpPkgKey = null;
        } else {
          _tmpPkgKey = _cursor.getString(_cursorIndexOfPkgKey);
        }
        _result.setPkgKey(_tmpPkgKey);
        final String _tmpMeta;
        if (_cursor.isNull(_cursorIndexOfMeta)) {
          _tmpMeta = null;
        } else {
          _tmpMeta = _cursor.getString(_cursorIndexOfMeta);
        }
        _result.setMeta(_tmpMeta);
        final String _tmpAssets;
        if (_cursor.isNull(_cursorIndexOfAssets)) {
          _tmpAssets = null;
        } else {
          _tmpAssets = _cursor.getString(_cursorIndexOfAssets);
        }
        _result.setAssets(_tmpAssets);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final long _tmpCompleteAt;
        _tmpCompleteAt = _cursor.getLong(_cursorIndexOfCompleteAt);
        _result.setCompleteAt(_tmpCompleteAt);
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
