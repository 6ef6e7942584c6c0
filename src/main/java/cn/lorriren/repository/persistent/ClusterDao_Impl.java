/*
 * Stores cluster records in the DbCluster table and reads them back, mapping each DbCluster onto
 * nine columns: id, cover face id, cover asset id, cover URI, the four edges of a cover region,
 * and the cluster center as a blob. The constructor builds an insert adapter, an update adapter
 * and two shared delete statements over one database, and each write method runs its statement
 * inside its own transaction. Reads map cursor columns back onto new DbCluster objects. getChange
 * wraps a row count in a Flowable that queries again when the table changes.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import cn.lorriren.domain.people.entity.ClusterCenter;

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

import app.people.Region;

import io.reactivex.Flowable;

public final class ClusterDao_Impl extends ClusterDao {
  /**
   * Each write method opens and closes its own transaction on this database.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbCluster> __insertionAdapterOfDbCluster;

  /**
   * Turns the center float array into the blob stored in the center column and back again; both
   * write adapters and both row readers use it.
   */
  public final DataConverter __dataConverter = new DataConverter();

  public final EntityDeletionOrUpdateAdapter<DbCluster> __updateAdapterOfDbCluster;

  /**
   * Shared delete statements are handed out by acquire and must be given back with release after
   * use, which deleteAll and delete do in their finally blocks.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public ClusterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that conflicts on a unique key is removed and the new one
    // written, so inserting an existing id overwrites that row instead of failing.
    this.__insertionAdapterOfDbCluster = new EntityInsertionAdapter<DbCluster>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbCluster` (`id`,`coverFaceId`,`coverAssetId`,`coverUri`,`left`,`right`,`top`,`bottom`,`center`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds the nine placeholders in the column order of the query above; null strings become
      // SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbCluster value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.coverFaceId);
        if (value.coverAssetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coverAssetId);
        }
        if (value.coverUri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverUri);
        }
        // A null cover region writes NULL to all four edge columns, which is the exact case the
        // readers turn back into a null region.
        if (value.coverRegion != null) {
          stmt.bindDouble(5, value.coverRegion.left);
          stmt.bindDouble(6, value.coverRegion.right);
          stmt.bindDouble(7, value.coverRegion.top);
          stmt.bindDouble(8, value.coverRegion.bottom);
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        // A null center and a null converter result both leave the column NULL.
        if (value.center != null) {
          final byte[] _tmp = __dataConverter.floatArrayToByteArray(value.center.getCenter());
          if (_tmp == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindBlob(9, _tmp);
          }
        } else {
          stmt.bindNull(9);
        }
      }
    };
    // Binds the same nine values as the insert, then the id again as a tenth value for the WHERE
    // clause; UPDATE OR ABORT stops the statement on a constraint violation.
    this.__updateAdapterOfDbCluster = new EntityDeletionOrUpdateAdapter<DbCluster>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DbCluster` SET `id` = ?,`coverFaceId` = ?,`coverAssetId` = ?,`coverUri` = ?,`left` = ?,`right` = ?,`top` = ?,`bottom` = ?,`center` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbCluster value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.coverFaceId);
        if (value.coverAssetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coverAssetId);
        }
        if (value.coverUri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.coverUri);
        }
        if (value.coverRegion != null) {
          stmt.bindDouble(5, value.coverRegion.left);
          stmt.bindDouble(6, value.coverRegion.right);
          stmt.bindDouble(7, value.coverRegion.top);
          stmt.bindDouble(8, value.coverRegion.bottom);
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
        }
        if (value.center != null) {
          final byte[] _tmp = __dataConverter.floatArrayToByteArray(value.center.getCenter());
          if (_tmp == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindBlob(9, _tmp);
          }
        } else {
          stmt.bindNull(9);
        }
        // Because parameter 1 rebinds this same id, an update never moves a row to another id.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBCLUSTER";
        return _query;
      }
    };
    // delete binds the id to the only placeholder each time it acquires this statement.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DBCLUSTER WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id of the new row. If the adapter throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the write back.
   */
  @Override
  public long insert(final DbCluster cluster) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDbCluster.insertAndReturnId(cluster);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so either every cluster is stored or none is;
   * ids come back in input order.
   */
  @Override
  public List<Long> insert(final List<DbCluster> clusters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDbCluster.insertAndReturnIdsList(clusters);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of changed rows, which is 0 when no row has the object's id.
   */
  @Override
  public int update(final DbCluster cluster) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDbCluster.handle(cluster);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the summed count of changed rows; for example, three clusters of which one id is
   * absent give 2.
   */
  @Override
  public int update(final List<DbCluster> clusters) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDbCluster.handleMultiple(clusters);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is released only after endTransaction, inside finally, so it returns to the pool
   * even if the delete throws; the number of removed rows is discarded.
   */
  @Override
    public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Deleting an id that has no row changes nothing and raises no error.
   */
  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns null when no row matches; only the first row of the cursor is read.
   */
  @Override
  public DbCluster get(final long id) {
    final String _sql = "SELECT * FROM DBCLUSTER WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once, and a missing column throws instead of being read at a
      // wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCoverFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFaceId");
      final int _cursorIndexOfCoverAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverAssetId");
      final int _cursorIndexOfCoverUri = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUri");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      final int _cursorIndexOfCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "center");
      final DbCluster _result;
      if(_cursor.moveToFirst()) {
        final Region _tmpCoverRegion;
        // The region is null only when all four edge columns are NULL, mirroring how the adapters
        // write a null region; if any edge holds a value, a Region is built from all four.
        if (!(_cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfRight) && _cursor.isNull(_cursorIndexOfTop) && _cursor.isNull(_cursorIndexOfBottom))) {
          _tmpCoverRegion = new Region();
          _tmpCoverRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpCoverRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpCoverRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpCoverRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        } else  {
          _tmpCoverRegion = null;
        }
        final ClusterCenter _tmpCenter;
        // A present blob is decoded into a float array and wrapped in a new ClusterCenter; a NULL
        // blob gives a null center.
        if (!(_cursor.isNull(_cursorIndexOfCenter))) {
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfCenter)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfCenter);
          }
          final float[] _tmpCenter_1 = __dataConverter.byteArrayToFloatArray(_tmp);
          _tmpCenter = new ClusterCenter(_tmpCenter_1);
        } else  {
          _tmpCenter = null;
        }
        _result = new DbCluster();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.coverFaceId = _cursor.getLong(_cursorIndexOfCoverFaceId);
        if (_cursor.isNull(_cursorIndexOfCoverAssetId)) {
          _result.coverAssetId = null;
        } else {
          _result.coverAssetId = _cursor.getString(_cursorIndexOfCoverAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfCoverUri)) {
          _result.coverUri = null;
        } else {
          _result.coverUri = _cursor.getString(_cursorIndexOfCoverUri);
        }
        _result.coverRegion = _tmpCoverRegion;
        _result.center = _tmpCenter;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled query even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest id as an int; an aggregate query yields one row, so the 0 fallback covers
   * only an empty cursor.
   */
  @Override
  public int maxId() {
    final String _sql = "SELECT MAX(id) FROM DbCluster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * COUNT(*) yields one row, with 0 for an empty table.
   */
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM DBCLUSTER";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  /**
   * Lists the faceId of each DBFACECLUSTER row linked to the cluster. The inner join keeps rows
   * only while a DbCluster with that id exists, so an unknown cluster gives an empty list; a NULL
   * faceId stays as a null element.
   */
  @Override
  public List<Long> getFaceId(final long clusterId) {
    final String _sql = "SELECT DBFACECLUSTER.faceId FROM DbCluster INNER JOIN DBFACECLUSTER ON id=clusterId WHERE clusterId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clusterId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds region and center with the same rules as get; an empty table gives an empty list.
   */
  @Override
  public List<DbCluster> getAll() {
    final String _sql = "SELECT * FROM DbCluster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCoverFaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverFaceId");
      final int _cursorIndexOfCoverAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "coverAssetId");
      final int _cursorIndexOfCoverUri = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUri");
      final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
      final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
      final int _cursorIndexOfCenter = CursorUtil.getColumnIndexOrThrow(_cursor, "center");
      final List<DbCluster> _result = new ArrayList<DbCluster>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbCluster _item;
        final Region _tmpCoverRegion;
        if (!(_cursor.isNull(_cursorIndexOfLeft) && _cursor.isNull(_cursorIndexOfRight) && _cursor.isNull(_cursorIndexOfTop) && _cursor.isNull(_cursorIndexOfBottom))) {
          _tmpCoverRegion = new Region();
          _tmpCoverRegion.left = _cursor.getFloat(_cursorIndexOfLeft);
          _tmpCoverRegion.right = _cursor.getFloat(_cursorIndexOfRight);
          _tmpCoverRegion.top = _cursor.getFloat(_cursorIndexOfTop);
          _tmpCoverRegion.bottom = _cursor.getFloat(_cursorIndexOfBottom);
        }  else  {
          _tmpCoverRegion = null;
        }
        final ClusterCenter _tmpCenter;
        if (!(_cursor.isNull(_cursorIndexOfCenter))) {
          final byte[] _tmp;
          if (_cursor.isNull(_cursorIndexOfCenter)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getBlob(_cursorIndexOfCenter);
          }
          final float[] _tmpCenter_1 = __dataConverter.byteArrayToFloatArray(_tmp);
          _tmpCenter = new ClusterCenter(_tmpCenter_1);
        } else  {
          _tmpCenter = null;
        }
        _item = new DbCluster();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.coverFaceId = _cursor.getLong(_cursorIndexOfCoverFaceId);
        if (_cursor.isNull(_cursorIndexOfCoverAssetId)) {
          _item.coverAssetId = null;
        } else {
          _item.coverAssetId = _cursor.getString(_cursorIndexOfCoverAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfCoverUri)) {
          _item.coverUri = null;
        } else {
          _item.coverUri = _cursor.getString(_cursorIndexOfCoverUri);
        }
        _item.coverRegion = _tmpCoverRegion;
        _item.center = _tmpCenter;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * RxRoom runs the callable on subscription and again whenever the DbCluster table is reported
   * changed. The query is acquired once and reused by every run, so it is released only in the
   * callable's finalize.
   */
  @Override
  public Flowable<Integer> getChange() {
    final String _sql = "SELECT COUNT(*) FROM DbCluster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbCluster"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // The result is boxed, so a NULL value or an empty cursor yields null rather than 0.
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

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports that no type converters must be supplied from outside; DataConverter is created
   * directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
