/*
 * Implements ActivityAssetDao on a Room database. The constructor builds two adapters that hold
 * the insert and update SQL and bind a DbActivityAsset's four columns; the write methods run these
 * adapters inside a transaction. The read methods bind arguments to a pooled RoomSQLiteQuery, turn
 * each cursor row into a DbActivityAsset, and release both cursor and statement in finally. The
 * count methods wrap their query in RxRoom.createFlowable, which reruns it when the
 * DbActivityAsset table is invalidated.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityAssetDao_Impl implements ActivityAssetDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbActivityAsset> __insertionAdapterOfDbActivityAsset;

  public final EntityDeletionOrUpdateAdapter<DbActivityAsset> __updateAdapterOfDbActivityAsset;

  public ActivityAssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a conflicting row replace the stored one instead of failing the
    // insert.
    this.__insertionAdapterOfDbActivityAsset = new EntityInsertionAdapter<DbActivityAsset>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbActivityAsset` (`activityId`,`cloudId`,`assetId`,`index`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbActivityAsset value) {
        stmt.bindLong(1, value.activityId);
        stmt.bindLong(2, value.cloudId);
        // assetId is the only nullable column; a null binds SQL NULL, which is the value getNoMd5
        // selects on.
        if (value.assetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.assetId);
        }
        stmt.bindLong(4, value.index);
      }
    };
    // Rows are matched by activityId and cloudId. Because the SET values for those two equal the
    // matched ones, an update cannot move a row to another pair.
    this.__updateAdapterOfDbActivityAsset = new EntityDeletionOrUpdateAdapter<DbActivityAsset>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DbActivityAsset` SET `activityId` = ?,`cloudId` = ?,`assetId` = ?,`index` = ? WHERE `activityId` = ? AND `cloudId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbActivityAsset value) {
        stmt.bindLong(1, value.activityId);
        stmt.bindLong(2, value.cloudId);
        if (value.assetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.assetId);
        }
        stmt.bindLong(4, value.index);
        // Parameters 5 and 6 fill the WHERE clause with the same activityId and cloudId bound to 1
        // and 2.
        stmt.bindLong(5, value.activityId);
        stmt.bindLong(6, value.cloudId);
      }
    };
  }

  // Reports an empty list because every column here is a primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(DbActivityAsset... dbActivityAssets) {
    // Throws if called inside a suspending transaction. All rows are then inserted in one
    // transaction, so an exception before setTransactionSuccessful rolls back every row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbActivityAsset.insert(dbActivityAssets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DbActivityAsset... dbActivityAssets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per row; a row whose activityId and cloudId match
      // nothing changes nothing and raises no error.
      __updateAdapterOfDbActivityAsset.handleMultiple(dbActivityAssets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbActivityAsset> get(long activityId) {
    final String _sql = "SELECT * FROM DbActivityAsset WHERE activityId=?";
    // Takes a one-slot query object from Room's pool; the finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      // Presized to the row count; when no rows match, the result is an empty list, not null.
      final List<DbActivityAsset> _result = new ArrayList<DbActivityAsset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbActivityAsset _item;
        _item = new DbActivityAsset();
        _item.activityId = _cursor.getLong(_cursorIndexOfActivityId);
        _item.cloudId = _cursor.getLong(_cursorIndexOfCloudId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbActivityAsset> getNoMd5() {
    // Returns only the rows whose assetId is NULL, for example rows inserted with a null assetId.
    final String _sql = "SELECT * FROM DbActivityAsset WHERE assetId is null ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final List<DbActivityAsset> _result = new ArrayList<DbActivityAsset>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbActivityAsset _item;
        _item = new DbActivityAsset();
        _item.activityId = _cursor.getLong(_cursorIndexOfActivityId);
        _item.cloudId = _cursor.getLong(_cursorIndexOfCloudId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<Integer> activityAssetChange() {
    final String _sql = "SELECT Count(*) FROM DbActivityAsset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which invalidations rerun call(). The statement is bound
    // once and reused on every run, and is released only in finalize, when the Callable is
    // garbage-collected.
    return RxRoom.createFlowable(__db, false, new String[]{"DbActivityAsset"}, new Callable<Integer>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) returns one row even for an empty table, so an empty table gives 0 rather
          // than null.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<Integer> activityAssetChange(long activityId) {
    // Counts one activity's rows but watches the whole table, so a write for any activity reruns
    // the query and may emit an unchanged count.
    final String _sql = "SELECT Count(*) FROM DbActivityAsset WHERE activityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, activityId);
    return RxRoom.createFlowable(__db, false, new String[]{"DbActivityAsset"}, new Callable<Integer>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
