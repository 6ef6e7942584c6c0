/*
 * Stores and reads face records in an SQLite table through Room, mapping each DbFace to one row of
 * fourteen columns. The optional feature blob and the optional Region are flattened into that row
 * and rebuilt on read. Two prepared adapters, built once in the constructor, handle insertion and
 * deletion, and each write runs inside its own transaction. Each read acquires a pooled query,
 * binds its arguments, walks the cursor with one shared column-to-field mapping, then closes the
 * cursor and releases the query. One method instead returns a live row count that is re-queried
 * whenever the table changes.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.people.Region;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FaceDao_Impl extends FaceDao {
  /**
   * Database shared by both adapters and every query; all statements and transactions go through
   * it.
   */
  public final RoomDatabase __db;

  /**
   * Reused insert statement; its column list and bind positions must stay in the same order.
   */
  public final EntityInsertionAdapter<DbFace> __insertionAdapterOfDbFace;

  /**
   * Reused delete statement that matches rows by primary key only.
   */
  public final EntityDeletionOrUpdateAdapter<DbFace> __deletionAdapterOfDbFace;

  public FaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Writes one DbFace per row; the adapter compiles createQuery once and calls bind for each
    // entity it inserts.
    this.__insertionAdapterOfDbFace = new EntityInsertionAdapter<DbFace>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row whose key already exists be skipped silently instead of raising a
        // constraint error, so inserting an existing face leaves the stored row unchanged.
        return "INSERT OR IGNORE INTO `DbFace` (`faceId`,`asset_id`,`videoFrame`,`yaw`,`pitch`,`roll`,`realFaceProb`,`quality`,`happyScore`,`data`,`left`,`right`,`top`,`bottom`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFace value) {
        // Each bind index matches the position of its column in the INSERT list above: 1 is
        // faceId, 10 is data, 11 to 14 are left, right, top, bottom.
        stmt.bindLong(1, value.faceId);
        if (value.assetId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assetId);
        }
        stmt.bindLong(3, value.videoFrame);
        stmt.bindDouble(4, value.yaw);
        stmt.bindDouble(5, value.pitch);
        stmt.bindDouble(6, value.roll);
        stmt.bindDouble(7, value.realFaceProb);
        stmt.bindDouble(8, value.quality);
        stmt.bindDouble(9, value.happyScore);
        // A missing faceFeature and a feature with null data are stored the same way, as NULL in
        // column 10, so a read cannot tell them apart.
        if (value.faceFeature != null) {
          if (value.faceFeature.data == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindBlob(10, value.faceFeature.data);
          }
        } else {
          stmt.bindNull(10);
        }
        // Region floats are widened to double for binding; a null region writes NULL into all four
        // edge columns, which the readers below turn back into a null region.
        if (value.region != null) {
          stmt.bindDouble(11, value.region.left);
          stmt.bindDouble(12, value.region.right);
          stmt.bindDouble(13, value.region.top);
          stmt.bindDouble(14, value.region.bottom);
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    // Only faceId is bound, so every other field of the passed face is ignored when deleting.
    this.__deletionAdapterOfDbFace = new EntityDeletionOrUpdateAdapter<DbFace>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbFace` WHERE `faceId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbFace value) {
        stmt.bindLong(1, value.faceId);
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a primitive, a String or a byte
   * array.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<DbFace> faces) {
    // Room rejects this blocking call when the current thread is inside a suspending transaction;
    // the check runs before any work starts.
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls back every row of this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbFace.insert(faces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DbFace face) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A face whose id is not stored deletes nothing and raises no error.
      __deletionAdapterOfDbFace.handle(face);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count() {
    // COUNT(*) always yields one row, so the zero fallback below only covers a cursor with no row
    // at all.
    final String _sql = "SELECT COUNT(*) FROM DBFACE";
    // Acquire takes a statement from Room's shared pool; it must be released after use so it can
    // be reused, which the finally block ensures.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the statement is returned to the pool, and both steps run even
      // when reading throws.
      _statement.release();
    }
  }

  @Override
  public DbFace getFace(final long faceId) {
    // faceId is the key, so at most one row matches and only the first row is read.
    final String _sql = "SELECT * FROM DbFace WHERE faceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, faceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; a missing column throws here, before any row is
      // read.
      final int _cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfVideoFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFrame");
      final int _cursorIndexOfYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "yaw");
      final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
      final int _cursorIndexOfRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "roll");
      final int _cursorIndexOfRealFaceProb = CursorUtil.getColumnIndexOrThrow(_cursor, "realFaceProb");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfHappyScore = CursorUtil.getColumnIndexOrThrow(_cursor, "happyScore");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      final DbFace _result;
      // No matching row gives null rather than an exception.
      if (_cursor.moveToFirst()) {
        final DbFaceFeature _tmpFaceFeature;
        // A feature object is built only when the data column holds a value; a NULL blob yields a
        // null faceFeature, mirroring how bind writes it.
        if (!(_cursor.isNull(_cursorIndexOfData)) || !(_cursor.isNull(_cursorIndexOfData))) {
          _tmpFaceFeature = new DbFaceFeature();
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpFaceFeature.data = null;
          } else {
            _tmpFaceFeature.data = _cursor.getBlob(_cursorIndexOfData);
          }
        }  else  {
          _tmpFaceFeature = null;
        }
        final Region _tmpRegion;
        // A Region is built when at least one edge column is non-null; all four edges are then
        // read with getFloat.
        if (!(_cursor.isNull(_cursorIndexOfLeft)) || !(_cursor.isNull(_cursorIndexOfRight)) || !(_cursor.isNull(_cursorIndexOfTop)) || !(_cursor.isNull(_cursorIndexOfBottom))) {
          _tmpRegion = new Region();
          _tmpRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpRegion = null;
        }
        // The nested objects are built first and attached last, so the DbFace is filled in one
        // pass over the current row.
        _result = new DbFace();
        _result.faceId = _cursor.getLong(_cursorIndexOfFaceId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _result.assetId = null;
        } else {
          _result.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        // videoFrame is bound as a long on insert but read back as an int.
        _result.videoFrame = _cursor.getInt(_cursorIndexOfVideoFrame);
        _result.yaw = _cursor.getFloat(_cursorIndexOfYaw);
        _result.pitch = _cursor.getFloat(_cursorIndexOfPitch);
        _result.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _result.realFaceProb = _cursor.getFloat(_cursorIndexOfRealFaceProb);
        _result.quality = _cursor.getFloat(_cursorIndexOfQuality);
        _result.happyScore = _cursor.getFloat(_cursorIndexOfHappyScore);
        _result.faceFeature = _tmpFaceFeature;
        _result.region = _tmpRegion;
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
  public List<DbFace> getFaces(final long[] faceIds) {
    // The IN list gets one placeholder per id; for three ids the query ends in "in (?,?,?)" and
    // the ids are bound to positions 1, 2 and 3.
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM DBFACE WHERE faceId in (");
    final int _inputSize = faceIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is sized to the number of ids so every placeholder has a bind slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (long _item : faceIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfVideoFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFrame");
      final int _cursorIndexOfYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "yaw");
      final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
      final int _cursorIndexOfRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "roll");
      final int _cursorIndexOfRealFaceProb = CursorUtil.getColumnIndexOrThrow(_cursor, "realFaceProb");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfHappyScore = CursorUtil.getColumnIndexOrThrow(_cursor, "happyScore");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      // The list is presized to the row count; rows come back in SQLite's order, not the order of
      // faceIds, and ids with no stored face are simply absent.
      final List<DbFace> _result = new ArrayList<DbFace>(_cursor.getCount());
      // Each row is mapped with the same steps as in getFace.
      while(_cursor.moveToNext()) {
        final DbFace _item_1;
        final DbFaceFeature _tmpFaceFeature;
        if (!(_cursor.isNull(_cursorIndexOfData)) || !(_cursor.isNull(_cursorIndexOfData))) {
          _tmpFaceFeature = new DbFaceFeature();
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpFaceFeature.data = null;
          } else {
            _tmpFaceFeature.data = _cursor.getBlob(_cursorIndexOfData);
          }
        }  else  {
          _tmpFaceFeature = null;
        }
        final Region _tmpRegion;
        if (!(_cursor.isNull(_cursorIndexOfLeft)) || !(_cursor.isNull(_cursorIndexOfRight)) || !(_cursor.isNull(_cursorIndexOfTop)) || !(_cursor.isNull(_cursorIndexOfBottom))) {
          _tmpRegion = new Region();
          _tmpRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpRegion = null;
        }
        _item_1 = new DbFace();
        _item_1.faceId = _cursor.getLong(_cursorIndexOfFaceId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item_1.assetId = null;
        } else {
          _item_1.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item_1.videoFrame = _cursor.getInt(_cursorIndexOfVideoFrame);
        _item_1.yaw = _cursor.getFloat(_cursorIndexOfYaw);
        _item_1.pitch = _cursor.getFloat(_cursorIndexOfPitch);
        _item_1.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _item_1.realFaceProb = _cursor.getFloat(_cursorIndexOfRealFaceProb);
        _item_1.quality = _cursor.getFloat(_cursorIndexOfQuality);
        _item_1.happyScore = _cursor.getFloat(_cursorIndexOfHappyScore);
        _item_1.faceFeature = _tmpFaceFeature;
        _item_1.region = _tmpRegion;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbFace> get(final int count) {
    // LEFT JOIN keeps faces whose asset_id has no DBASSET row; their generatedAt is NULL, and
    // SQLite sorts NULL last under DESC, so such faces come after all dated ones. SQLite treats a
    // negative LIMIT as no limit, so count below zero returns every face.
    final String _sql = "SELECT DbFace.* FROM DbFace LEFT JOIN DBASSET ON DbFace.asset_id=DBASSET.uid ORDER BY DBASSET.generatedAt DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a parameter, so the same SQL text is reused for any count.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfVideoFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFrame");
      final int _cursorIndexOfYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "yaw");
      final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
      final int _cursorIndexOfRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "roll");
      final int _cursorIndexOfRealFaceProb = CursorUtil.getColumnIndexOrThrow(_cursor, "realFaceProb");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfHappyScore = CursorUtil.getColumnIndexOrThrow(_cursor, "happyScore");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      // At most count faces are mapped, newest asset first; the mapping repeats the one in
      // getFace.
      final List<DbFace> _result = new ArrayList<DbFace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbFace _item;
        final DbFaceFeature _tmpFaceFeature;
        if (!(_cursor.isNull(_cursorIndexOfData)) || !(_cursor.isNull(_cursorIndexOfData))) {
          _tmpFaceFeature = new DbFaceFeature();
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpFaceFeature.data = null;
          } else {
            _tmpFaceFeature.data = _cursor.getBlob(_cursorIndexOfData);
          }
        }  else  {
          _tmpFaceFeature = null;
        }
        final Region _tmpRegion;
        if (!(_cursor.isNull(_cursorIndexOfLeft)) || !(_cursor.isNull(_cursorIndexOfRight)) || !(_cursor.isNull(_cursorIndexOfTop)) || !(_cursor.isNull(_cursorIndexOfBottom))) {
          _tmpRegion = new Region();
          _tmpRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpRegion = null;
        }
        _item = new DbFace();
        _item.faceId = _cursor.getLong(_cursorIndexOfFaceId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item.videoFrame = _cursor.getInt(_cursorIndexOfVideoFrame);
        _item.yaw = _cursor.getFloat(_cursorIndexOfYaw);
        _item.pitch = _cursor.getFloat(_cursorIndexOfPitch);
        _item.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _item.realFaceProb = _cursor.getFloat(_cursorIndexOfRealFaceProb);
        _item.quality = _cursor.getFloat(_cursorIndexOfQuality);
        _item.happyScore = _cursor.getFloat(_cursorIndexOfHappyScore);
        _item.faceFeature = _tmpFaceFeature;
        _item.region = _tmpRegion;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbFace> getAll() {
    // Loads the whole table into memory, including every feature blob, so the cost grows with the
    // number of stored faces.
    final String _sql = "SELECT * FROM DbFace";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfVideoFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFrame");
      final int _cursorIndexOfYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "yaw");
      final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
      final int _cursorIndexOfRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "roll");
      final int _cursorIndexOfRealFaceProb = CursorUtil.getColumnIndexOrThrow(_cursor, "realFaceProb");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfHappyScore = CursorUtil.getColumnIndexOrThrow(_cursor, "happyScore");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      // An empty table gives an empty list, never null.
      final List<DbFace> _result = new ArrayList<DbFace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbFace _item;
        final DbFaceFeature _tmpFaceFeature;
        if (!(_cursor.isNull(_cursorIndexOfData)) || !(_cursor.isNull(_cursorIndexOfData))) {
          _tmpFaceFeature = new DbFaceFeature();
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpFaceFeature.data = null;
          } else {
            _tmpFaceFeature.data = _cursor.getBlob(_cursorIndexOfData);
          }
        }  else  {
          _tmpFaceFeature = null;
        }
        final Region _tmpRegion;
        if (!(_cursor.isNull(_cursorIndexOfLeft)) || !(_cursor.isNull(_cursorIndexOfRight)) || !(_cursor.isNull(_cursorIndexOfTop)) || !(_cursor.isNull(_cursorIndexOfBottom))) {
          _tmpRegion = new Region();
          _tmpRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpRegion = null;
        }
        _item = new DbFace();
        _item.faceId = _cursor.getLong(_cursorIndexOfFaceId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item.videoFrame = _cursor.getInt(_cursorIndexOfVideoFrame);
        _item.yaw = _cursor.getFloat(_cursorIndexOfYaw);
        _item.pitch = _cursor.getFloat(_cursorIndexOfPitch);
        _item.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _item.realFaceProb = _cursor.getFloat(_cursorIndexOfRealFaceProb);
        _item.quality = _cursor.getFloat(_cursorIndexOfQuality);
        _item.happyScore = _cursor.getFloat(_cursorIndexOfHappyScore);
        _item.faceFeature = _tmpFaceFeature;
        _item.region = _tmpRegion;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<Integer> getAllOb() {
    // The statement is acquired once and shared by every run of the query below.
    final String _sql = "SELECT Count(*) FROM DbFace";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom re-runs call() each time the DbFace table is invalidated by a write, so subscribers
    // get a fresh count after every insert or delete.
    return RxRoom.createFlowable(__db, false, new String[] {"DbFace"}, new Callable<Integer>() {
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        // Only the cursor is closed per run; the statement stays bound for the next emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The count is boxed, and null is emitted if the column or the row is missing.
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
    });
  }

  @Override
  public List<DbFace> getFacesByAssetId(final String assetId) {
    // Matches on asset_id with SQL equality.
    final String _sql = "SELECT * FROM DBFACE WHERE asset_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null assetId is bound as NULL, and asset_id = NULL is never true in SQL, so the result is
    // then an empty list, not the faces with no asset.
    if (assetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfVideoFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFrame");
      final int _cursorIndexOfYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "yaw");
      final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
      final int _cursorIndexOfRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "roll");
      final int _cursorIndexOfRealFaceProb = CursorUtil.getColumnIndexOrThrow(_cursor, "realFaceProb");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfHappyScore = CursorUtil.getColumnIndexOrThrow(_cursor, "happyScore");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      // Each matching row is mapped exactly as in getFace; no match gives an empty list.
      final List<DbFace> _result = new ArrayList<DbFace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbFace _item;
        final DbFaceFeature _tmpFaceFeature;
        if (!(_cursor.isNull(_cursorIndexOfData)) || !(_cursor.isNull(_cursorIndexOfData))) {
          _tmpFaceFeature = new DbFaceFeature();
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpFaceFeature.data = null;
          } else {
            _tmpFaceFeature.data = _cursor.getBlob(_cursorIndexOfData);
          }
        }  else  {
          _tmpFaceFeature = null;
        }
        final Region _tmpRegion;
        if (!(_cursor.isNull(_cursorIndexOfLeft)) || !(_cursor.isNull(_cursorIndexOfRight)) || !(_cursor.isNull(_cursorIndexOfTop)) || !(_cursor.isNull(_cursorIndexOfBottom))) {
          _tmpRegion = new Region();
          _tmpRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpRegion = null;
        }
        _item = new DbFace();
        _item.faceId = _cursor.getLong(_cursorIndexOfFaceId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item.videoFrame = _cursor.getInt(_cursorIndexOfVideoFrame);
        _item.yaw = _cursor.getFloat(_cursorIndexOfYaw);
        _item.pitch = _cursor.getFloat(_cursorIndexOfPitch);
        _item.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _item.realFaceProb = _cursor.getFloat(_cursorIndexOfRealFaceProb);
        _item.quality = _cursor.getFloat(_cursorIndexOfQuality);
        _item.happyScore = _cursor.getFloat(_cursorIndexOfHappyScore);
        _item.faceFeature = _tmpFaceFeature;
        _item.region = _tmpRegion;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbFace> getFacesByAssetIds(final List<String> ids) {
    StringBuilder _stringBuilder = new StringBuilder();
    // Builds an IN query sized to ids; for two ids the clause is "in (?,?)".
    _stringBuilder.append("SELECT * FROM DBFACE WHERE asset_id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (String _item : ids) {
      // Null entries are bound as NULL, which never matches in an IN test, so they add no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "faceId");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfVideoFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "videoFrame");
      final int _cursorIndexOfYaw = CursorUtil.getColumnIndexOrThrow(_cursor, "yaw");
      final int _cursorIndexOfPitch = CursorUtil.getColumnIndexOrThrow(_cursor, "pitch");
      final int _cursorIndexOfRoll = CursorUtil.getColumnIndexOrThrow(_cursor, "roll");
      final int _cursorIndexOfRealFaceProb = CursorUtil.getColumnIndexOrThrow(_cursor, "realFaceProb");
      final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final int _cursorIndexOfHappyScore = CursorUtil.getColumnIndexOrThrow(_cursor, "happyScore");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      // A face appears once even if its asset id is listed several times, and the order follows
      // SQLite, not ids.
      final List<DbFace> _result = new ArrayList<DbFace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbFace _item_1;
        final DbFaceFeature _tmpFaceFeature;
        if (!(_cursor.isNull(_cursorIndexOfData)) || !(_cursor.isNull(_cursorIndexOfData))) {
          _tmpFaceFeature = new DbFaceFeature();
          if (_cursor.isNull(_cursorIndexOfData)) {
            _tmpFaceFeature.data = null;
          } else {
            _tmpFaceFeature.data = _cursor.getBlob(_cursorIndexOfData);
          }
        }  else  {
          _tmpFaceFeature = null;
        }
        final Region _tmpRegion;
        if (!(_cursor.isNull(_cursorIndexOfLeft)) || !(_cursor.isNull(_cursorIndexOfRight)) || !(_cursor.isNull(_cursorIndexOfTop)) || !(_cursor.isNull(_cursorIndexOfBottom))) {
          _tmpRegion = new Region();
          _tmpRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpRegion = null;
        }
        _item_1 = new DbFace();
        _item_1.faceId = _cursor.getLong(_cursorIndexOfFaceId);
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item_1.assetId = null;
        } else {
          _item_1.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item_1.videoFrame = _cursor.getInt(_cursorIndexOfVideoFrame);
        _item_1.yaw = _cursor.getFloat(_cursorIndexOfYaw);
        _item_1.pitch = _cursor.getFloat(_cursorIndexOfPitch);
        _item_1.roll = _cursor.getFloat(_cursorIndexOfRoll);
        _item_1.realFaceProb = _cursor.getFloat(_cursorIndexOfRealFaceProb);
        _item_1.quality = _cursor.getFloat(_cursorIndexOfQuality);
        _item_1.happyScore = _cursor.getFloat(_cursorIndexOfHappyScore);
        _item_1.faceFeature = _tmpFaceFeature;
        _item_1.region = _tmpRegion;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final DbFace... faces) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbFace.insert(faces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getAssetIdsbyFaceIds(final List<Long> faceIds) {
    StringBuilder _stringBuilder = new StringBuilder();
    // Ids with no stored face contribute nothing; for faceIds [5, 9] the clause is "in (?,?)" with
    // 5 and 9 bound to positions 1 and 2.
    _stringBuilder.append("SELECT asset_id FROM DBFACE WHERE faceId in (");
    final int _inputSize = faceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    for (Long _item : faceIds) {
      // A null id is bound as NULL and matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Entries may be null when a stored face has no asset_id, since NULL columns are kept as
      // null Strings.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
