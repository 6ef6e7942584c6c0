package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the DbMoment table. assets and assetsPath are stored as JSON text and
 * composeType as a JSON int list, through DataConverter.
 */
public final class MomentDao_Impl implements MomentDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbMoment> __insertionAdapterOfDbMoment;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MomentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbMoment = new EntityInsertionAdapter<DbMoment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbMoment` (`id`,`type`,`composeType`,`cover`,`coverPath`,`title`,`briefTitle`,`subTitle`,`assets`,`assetsPath`,`priority`,`assetOrderBy`,`updateTime`,`lastedContentTime`,`createTime`,`country`,`province`,`city`,`person`,`version`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbMoment value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        stmt.bindLong(2, value.type);
        final String _tmp = DataConverter.saveIntList(value.composeType);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        bindString(stmt, 4, value.cover);
        bindString(stmt, 5, value.coverPath);
        bindString(stmt, 6, value.title);
        bindString(stmt, 7, value.briefTitle);
        bindString(stmt, 8, value.subTitle);
        bindString(stmt, 9, DataConverter.saveList(value.assets));
        bindString(stmt, 10, DataConverter.saveList(value.assetsPath));
        stmt.bindLong(11, value.priority);
        stmt.bindLong(12, value.assetOrderBy);
        stmt.bindLong(13, value.updateTime);
        stmt.bindLong(14, value.lastedContentTime);
        stmt.bindLong(15, value.createTime);
        bindString(stmt, 16, value.country);
        bindString(stmt, 17, value.province);
        bindString(stmt, 18, value.city);
        bindString(stmt, 19, value.person);
        stmt.bindLong(20, value.version);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DbMoment WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM DbMoment";
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final DbMoment... moments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbMoment.insert(moments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void delete(final String[] ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM DbMoment WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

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

  @Override
  public DbMoment get(final String id) {
    final String _sql = "SELECT * FROM DbMoment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readRow(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Re-reads all moments, highest priority first, each time the DbMoment table is invalidated.
   */
  @Override
  public Flowable<List<DbMoment>> getAllOrderByPriority() {
    final String _sql = "SELECT * FROM DbMoment ORDER BY priority DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbMoment"}, new Callable<List<DbMoment>>() {
      @Override
      public List<DbMoment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DbMoment> _result = new ArrayList<DbMoment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readRow(_cursor));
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
   * Emits the moment each time the DbMoment table is invalidated; emits nothing while no row has
   * this id.
   */
  @Override
  public Flowable<DbMoment> getOb(final String id) {
    final String _sql = "SELECT * FROM DbMoment WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"DbMoment"}, new Callable<DbMoment>() {
      @Override
      public DbMoment call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readRow(_cursor) : null;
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

  private static DbMoment readRow(Cursor _cursor) {
    final DbMoment _item = new DbMoment();
    _item.id = getString(_cursor, "id");
    _item.type = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "type"));
    _item.composeType = DataConverter.restoreIntList(getString(_cursor, "composeType"));
    _item.cover = getString(_cursor, "cover");
    _item.coverPath = getString(_cursor, "coverPath");
    _item.title = getString(_cursor, "title");
    _item.briefTitle = getString(_cursor, "briefTitle");
    _item.subTitle = getString(_cursor, "subTitle");
    _item.assets = DataConverter.restoreList(getString(_cursor, "assets"));
    _item.assetsPath = DataConverter.restoreList(getString(_cursor, "assetsPath"));
    _item.priority = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "priority"));
    _item.assetOrderBy = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "assetOrderBy"));
    _item.updateTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime"));
    _item.lastedContentTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "lastedContentTime"));
    _item.createTime = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "createTime"));
    _item.country = getString(_cursor, "country");
    _item.province = getString(_cursor, "province");
    _item.city = getString(_cursor, "city");
    _item.person = getString(_cursor, "person");
    _item.version = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "version"));
    return _item;
  }

  private static String getString(Cursor _cursor, String column) {
    final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
