/*
 * Implements GlobalStateDao over two Room tables, DbGlobalBackupState and DbGlobalDownloadState,
 * each holding a spaceId, two counters and a state code. Writes either insert-or-replace a whole
 * row or delete by spaceId, each in its own transaction; the deletes reuse a SharedSQLiteStatement
 * that is acquired, bound, run and then released in finally. Two Flowables report the row count of
 * each table and query again whenever that table changes, while the list methods read every row
 * once. The entity fields remainCount and errCount are stored in columns named remain and error.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class GlobalStateDao_Impl implements GlobalStateDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbGlobalBackupState> __insertionAdapterOfDbGlobalBackupState;

  public final EntityInsertionAdapter<DbGlobalDownloadState> __insertionAdapterOfDbGlobalDownloadState;

  /**
   * These are reusable compiled delete statements; each call must acquire one and release it
   * afterwards so it can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDownloadStateBySpaceId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBackupStateBySpaceId;

  public GlobalStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbGlobalBackupState = new EntityInsertionAdapter<DbGlobalBackupState>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique or primary key is replaced instead of failing the
        // insert; only the backup table has the holdReason column.
        return "INSERT OR REPLACE INTO `DbGlobalBackupState` (`spaceId`,`remain`,`error`,`state`,`holdReason`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbGlobalBackupState value) {
        stmt.bindLong(1, value.spaceId);
        // remainCount and errCount are stored in the columns remain and error; the readers below
        // use the same pairing.
        stmt.bindLong(2, value.remainCount);
        stmt.bindLong(3, value.errCount);
        stmt.bindLong(4, value.state);
        stmt.bindLong(5, value.holdReason);
      }
    };
    this.__insertionAdapterOfDbGlobalDownloadState = new EntityInsertionAdapter<DbGlobalDownloadState>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbGlobalDownloadState` (`spaceId`,`remain`,`error`,`state`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbGlobalDownloadState value) {
        stmt.bindLong(1, value.spaceId);
        stmt.bindLong(2, value.remainCount);
        stmt.bindLong(3, value.errCount);
        stmt.bindLong(4, value.state);
      }
    };
    this.__preparedStmtOfDeleteDownloadStateBySpaceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbGlobalDownloadState WHERE spaceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBackupStateBySpaceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so this upper-case name refers to the
        // DbGlobalBackupState table.
        final String _query = "DELETE FROM DBGLOBALBACKUPSTATE WHERE spaceId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertBackupState(final DbGlobalBackupState state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbGlobalBackupState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDownloadState(final DbGlobalDownloadState state) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbGlobalDownloadState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadStateBySpaceId(final long spaceId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the release in the finally block returns it
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadStateBySpaceId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, spaceId);
    // The delete runs in its own transaction and is rolled back if executeUpdateDelete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadStateBySpaceId.release(_stmt);
    }
  }

  @Override
  public void deleteBackupStateBySpaceId(final long spaceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBackupStateBySpaceId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, spaceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBackupStateBySpaceId.release(_stmt);
    }
  }

  @Override
  public Flowable<Integer> getDownloadStateChange() {
    final String _sql = "SELECT COUNT(*) FROM DbGlobalDownloadState";
    // Acquired once and reused each time call runs again; it is released only in finalize, not
    // after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // call runs on subscription and again whenever a write invalidates DbGlobalDownloadState, so
    // each change yields a fresh count; false means the query is not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"DbGlobalDownloadState"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          Integer _result;
          // COUNT(*) returns one row, so the null branches apply only to an empty or NULL result.
          if(_cursor.moveToFirst()) {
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
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getBackupStateChange() {
    final String _sql = "SELECT COUNT(*) FROM DbGlobalBackupState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same pattern as getDownloadStateChange, but it watches DbGlobalBackupState.
    return RxRoom.createFlowable(__db, false, new String[]{"DbGlobalBackupState"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          Integer _result;
          if(_cursor.moveToFirst()) {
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
        _statement.release();
      }
    });
  }

  @Override
  public List<DbGlobalDownloadState> getDownloadStates() {
    final String _sql = "SELECT * FROM DbGlobalDownloadState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a missing column throws instead of being misread; remain and
      // error fill remainCount and errCount.
      final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceId");
      final int _cursorIndexOfRemainCount = CursorUtil.getColumnIndexOrThrow(_cursor, "remain");
      final int _cursorIndexOfErrCount = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final List<DbGlobalDownloadState> _result = new ArrayList<DbGlobalDownloadState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbGlobalDownloadState _item;
        _item = new DbGlobalDownloadState();
        _item.spaceId = _cursor.getLong(_cursorIndexOfSpaceId);
        _item.remainCount = _cursor.getInt(_cursorIndexOfRemainCount);
        _item.errCount = _cursor.getInt(_cursorIndexOfErrCount);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbGlobalBackupState> getBackupStates() {
    final String _sql = "SELECT * FROM DbGlobalBackupState";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceId");
      final int _cursorIndexOfRemainCount = CursorUtil.getColumnIndexOrThrow(_cursor, "remain");
      final int _cursorIndexOfErrCount = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      // Backup rows have an extra holdReason column that download rows lack.
      final int _cursorIndexOfHoldReason = CursorUtil.getColumnIndexOrThrow(_cursor, "holdReason");
      final List<DbGlobalBackupState> _result = new ArrayList<DbGlobalBackupState>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbGlobalBackupState _item;
        _item = new DbGlobalBackupState();
        _item.spaceId = _cursor.getLong(_cursorIndexOfSpaceId);
        _item.remainCount = _cursor.getInt(_cursorIndexOfRemainCount);
        _item.errCount = _cursor.getInt(_cursorIndexOfErrCount);
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _item.holdReason = _cursor.getInt(_cursorIndexOfHoldReason);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every mapped field is a plain integer type.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
