/*
 * Stores and reads similarity features, each a string asset id paired with a byte blob, through
 * Room. Inserts run in their own transaction and replace any conflicting row. The two list reads
 * bind their arguments into a pooled query, copy every cursor row into a new DbSimilarityFeature,
 * and release the cursor and the query in finally. The count read returns an RxJava Flowable that
 * Room re-queries whenever the DBSIMILARITYFEATURE table changes, reusing one query object for
 * every run.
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

public final class SimilarityDao_Impl implements SimilarityDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbSimilarityFeature> __insertionAdapterOfDbSimilarityFeature;

  public SimilarityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSimilarityFeature = new EntityInsertionAdapter<DbSimilarityFeature>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a row that clashes on a uniqueness constraint and writes the new one.
        // If assetId is unique, inserting a feature for an asset that already has one overwrites
        // the old feature.
        return "INSERT OR REPLACE INTO `DbSimilarityFeature` (`assetId`,`feature`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSimilarityFeature value) {
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          // The feature is stored as raw blob bytes, with no converter in between.
          stmt.bindBlob(2, value.feature);
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DbSimilarityFeature feature) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbSimilarityFeature.insert(feature);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbSimilarityFeature> get(final int limit) {
    // The upper-case table name still matches DbSimilarityFeature because SQLite identifiers are
    // case-insensitive. With no ORDER BY, which rows the limit keeps is up to SQLite, and a
    // negative limit means no bound.
    final String _sql = "SELECT * FROM DBSIMILARITYFEATURE LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
      // The list is presized to the row count; an empty result gives an empty list, never null.
      final List<DbSimilarityFeature> _result = new ArrayList<DbSimilarityFeature>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSimilarityFeature _item;
        _item = new DbSimilarityFeature();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfFeature)) {
          _item.feature = null;
        } else {
          _item.feature = _cursor.getBlob(_cursorIndexOfFeature);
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
  public List<DbSimilarityFeature> get(final List<String> assetIds) {
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM DBSIMILARITYFEATURE WHERE assetId IN (");
    final int _inputSize = assetIds.size();
    // Appends one comma-separated placeholder per id; for three ids the SQL ends in IN (?,?,?) and
    // _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the ids in list order to indices 1 through n. A null entry becomes a NULL parameter,
    // which IN never matches.
    for (String _item : assetIds) {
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
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
      final List<DbSimilarityFeature> _result = new ArrayList<DbSimilarityFeature>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSimilarityFeature _item_1;
        _item_1 = new DbSimilarityFeature();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item_1.assetId = null;
        } else {
          _item_1.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfFeature)) {
          _item_1.feature = null;
        } else {
          _item_1.feature = _cursor.getBlob(_cursorIndexOfFeature);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<Integer> getCount() {
    final String _sql = "SELECT COUNT(*) FROM DBSIMILARITYFEATURE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the named table and runs call() again after each change to it, emitting the new
    // count. getCount itself only builds the stream; the query runs once per emission.
    return RxRoom.createFlowable(__db, false, new String[]{"DBSIMILARITYFEATURE"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Only the cursor is closed per run; the statement is kept because later runs reuse it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL in the first column maps to a null Integer rather than 0.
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

      // The shared statement is released only when this callable is finalized, since every
      // re-query reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
