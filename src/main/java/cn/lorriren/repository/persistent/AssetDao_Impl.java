/*
 * Implements AssetDao against the DbAsset table of a RoomDatabase. The constructor builds three
 * statement adapters that turn a DbAsset into bound SQL for insert-or-replace, delete by uid and
 * full-row update by uid, and each write method runs its adapter inside its own transaction. Reads
 * acquire a pooled RoomSQLiteQuery, map cursor rows back into DbAsset objects, and release the
 * cursor and statement when done. getChange instead keeps its statement and re-runs it through
 * RxRoom whenever the table changes, and tags and bizTags pass through DataConverter as strings in
 * both directions.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class AssetDao_Impl implements AssetDao {
  /**
   * Database that all adapters and queries run against; each write method takes its transaction
   * from it.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbAsset> __insertionAdapterOfDbAsset;

  public final EntityDeletionOrUpdateAdapter<DbAsset> __deletionAdapterOfDbAsset;

  public final EntityDeletionOrUpdateAdapter<DbAsset> __updateAdapterOfDbAsset;

  public AssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds all 19 columns in the order of the column list. A null uid, locationId or memo, or a
    // null string from DataConverter for tags or bizTags, is bound as SQL NULL instead of through
    // bindString.
    this.__insertionAdapterOfDbAsset = new EntityInsertionAdapter<DbAsset>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes the insert an upsert: a row that clashes on a unique constraint is
        // deleted and the new row is written in its place.
        return "INSERT OR REPLACE INTO `DbAsset` (`uid`,`cloudId`,`type`,`mime`,`generatedAt`,`orientation`,`width`,`height`,`resSize`,`status`,`deletedAt`,`duration`,`uploadedTime`,`locationId`,`tags`,`bizTags`,`importBy`,`memo`,`flagBitMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAsset value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        stmt.bindLong(2, value.cloudId);
        stmt.bindLong(3, value.type);
        stmt.bindLong(4, value.mime);
        stmt.bindLong(5, value.generatedAt);
        stmt.bindLong(6, value.orientation);
        stmt.bindLong(7, value.width);
        stmt.bindLong(8, value.height);
        stmt.bindLong(9, value.resSize);
        stmt.bindLong(10, value.status);
        stmt.bindLong(11, value.deletedAt);
        stmt.bindLong(12, value.duration);
        stmt.bindLong(13, value.uploadedTime);
        if (value.locationId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.locationId);
        }
        final String _tmp = DataConverter.saveLongArrayList(value.tags);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        final String _tmp_1 = DataConverter.saveLongArrayList(value.bizTags);
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        stmt.bindLong(17, value.importBy);
        if (value.memo == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.memo);
        }
        stmt.bindLong(19, value.flagBitMap);
      }
    };
    // Deletes by uid only; all other fields of the passed object are ignored.
    this.__deletionAdapterOfDbAsset = new EntityDeletionOrUpdateAdapter<DbAsset>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbAsset` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAsset value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
      }
    };
    // The WHERE clause uses the 20th placeholder, so uid is bound twice, once as the new value and
    // once to find the row. Changing the column list means renumbering every bind that follows it.
    this.__updateAdapterOfDbAsset = new EntityDeletionOrUpdateAdapter<DbAsset>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement instead of replacing or
        // skipping rows.
        return "UPDATE OR ABORT `DbAsset` SET `uid` = ?,`cloudId` = ?,`type` = ?,`mime` = ?,`generatedAt` = ?,`orientation` = ?,`width` = ?,`height` = ?,`resSize` = ?,`status` = ?,`deletedAt` = ?,`duration` = ?,`uploadedTime` = ?,`locationId` = ?,`tags` = ?,`bizTags` = ?,`importBy` = ?,`memo` = ?,`flagBitMap` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAsset value) {
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        stmt.bindLong(2, value.cloudId);
        stmt.bindLong(3, value.type);
        stmt.bindLong(4, value.mime);
        stmt.bindLong(5, value.generatedAt);
        stmt.bindLong(6, value.orientation);
        stmt.bindLong(7, value.width);
        stmt.bindLong(8, value.height);
        stmt.bindLong(9, value.resSize);
        stmt.bindLong(10, value.status);
        stmt.bindLong(11, value.deletedAt);
        stmt.bindLong(12, value.duration);
        stmt.bindLong(13, value.uploadedTime);
        if (value.locationId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.locationId);
        }
        final String _tmp = DataConverter.saveLongArrayList(value.tags);
        if (_tmp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp);
        }
        final String _tmp_1 = DataConverter.saveLongArrayList(value.bizTags);
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        stmt.bindLong(17, value.importBy);
        if (value.memo == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.memo);
        }
        stmt.bindLong(19, value.flagBitMap);
        if (value.uid == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.uid);
        }
      }
    };
  }

  /**
   * Empty: this DAO declares no type converter classes for Room to supply.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes all assets in one transaction, so if any insert throws, none of them are kept. The
   * returned list holds the SQLite row id of each asset in argument order.
   */
  @Override
  public List<Long> upsertAll(DbAsset... assets) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDbAsset.insertAndReturnIdsList(assets);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each passed asset matched by uid in one transaction and returns the total number of
   * rows changed; an asset with no matching row adds 0. A call with exactly one DbAsset argument
   * resolves to update(DbAsset) instead, because Java prefers the non-varargs overload.
   */
  @Override
  public int update(DbAsset... asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDbAsset.handleMultiple(asset);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row delete in its own transaction; deleting an asset whose uid is absent changes
   * nothing.
   */
  @Override
  public void delete(DbAsset asset) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbAsset.handle(asset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one page of assets, newest generatedAt first. With size 20 and offset 40 it skips 40
   * rows and returns rows 41 to 60, or fewer near the end of the table; an offset past the end
   * returns an empty list.
   */
  @Override
  public List<DbAsset> getPage(int size, int offset) {
    final String _sql = "SELECT * FROM DbAsset ORDER BY generatedAt DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up once by name, so the loop does not depend on the column order
    // of SELECT *. A missing column throws before any row is read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
      final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfResSize = CursorUtil.getColumnIndexOrThrow(_cursor, "resSize");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfUploadedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadedTime");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfBizTags = CursorUtil.getColumnIndexOrThrow(_cursor, "bizTags");
      final int _cursorIndexOfImportBy = CursorUtil.getColumnIndexOrThrow(_cursor, "importBy");
      final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
      final int _cursorIndexOfFlagBitMap = CursorUtil.getColumnIndexOrThrow(_cursor, "flagBitMap");
      final List<DbAsset> _result = new ArrayList<DbAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbAsset _item;
        _item = new DbAsset();
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.uid = _tmpUid;
        _item.cloudId = _cursor.getLong(_cursorIndexOfCloudId);
        // type, mime and importBy are read as short and cast to byte, which keeps only the low 8
        // bits, so a stored 200 comes back as -56.
        _item.type = (byte) _cursor.getShort(_cursorIndexOfType);
        _item.mime = (byte) _cursor.getShort(_cursorIndexOfMime);
        _item.generatedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
        _item.orientation = _cursor.getInt(_cursorIndexOfOrientation);
        _item.width = _cursor.getInt(_cursorIndexOfWidth);
        _item.height = _cursor.getInt(_cursorIndexOfHeight);
        _item.resSize = _cursor.getLong(_cursorIndexOfResSize);
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.deletedAt = _cursor.getInt(_cursorIndexOfDeletedAt);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.uploadedTime = _cursor.getInt(_cursorIndexOfUploadedTime);
        final String _tmpLocationId;
        if (_cursor.isNull(_cursorIndexOfLocationId)) {
          _tmpLocationId = null;
        } else {
          _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
        }
        _item.locationId = _tmpLocationId;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTags)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTags);
        }
        // DataConverter turns the stored string, or null, back into the list that
        // saveLongArrayList wrote.
        _item.tags = DataConverter.restoreLongArray(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBizTags)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBizTags);
        }
        _item.bizTags = DataConverter.restoreLongArray(_tmp_1);
        _item.importBy = (byte) _cursor.getShort(_cursorIndexOfImportBy);
        final String _tmpMemo;
        if (_cursor.isNull(_cursorIndexOfMemo)) {
          _tmpMemo = null;
        } else {
          _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
        }
        _item.memo = _tmpMemo;
        _item.flagBitMap = _cursor.getInt(_cursorIndexOfFlagBitMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the DbAsset row count and re-runs the query each time the invalidation tracker reports a
   * write to DbAsset. The statement is acquired once and shared by every run, so it is released
   * only in finalize, when the Callable is collected.
   */
  @Override
  public Flowable<Integer> getChange() {
    final String _sql = "SELECT Count(*) FROM DbAsset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbAsset"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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
        _statement.release();
      }
    });
  }

  /**
   * Returns the uid of the first row with this cloudId, or null when no row matches or that uid is
   * NULL. There is no ORDER BY, so among rows sharing a cloudId, SQLite decides which comes first.
   */
  @Override
  public String getAssetIdByCloudId(long cloudAssetId) {
    final String _sql = "SELECT uid FROM DbAsset WHERE cloudId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cloudAssetId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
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

  /**
   * Single-object update in its own transaction. The changed-row count from handle is dropped, so
   * the caller cannot tell whether the uid was found.
   */
  @Override
  public void update(DbAsset extra) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbAsset.handle(extra);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
