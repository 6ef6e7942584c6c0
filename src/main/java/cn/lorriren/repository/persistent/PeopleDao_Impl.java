/*
 * Stores and reads people-mark rows in the DbPeopleMark table through Room on SQLite, turning each
 * DbPeopleMark into seven bound columns and back. The constructor prepares five statement holders
 * that share one RoomDatabase: an ignoring insert, a replacing insert, an update keyed by id, and
 * two deletes. Every write opens a transaction, marks it successful and ends it in a finally
 * block, so an exception rolls the write back. Reads either run once on the calling thread or, for
 * the two Flowable queries, are re-run by RxRoom whenever the DbPeopleMark table changes. The
 * centers and clusters columns hold text written and parsed by DataConverter.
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

public final class PeopleDao_Impl extends PeopleDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; each write
   * method opens and ends its transaction here.
   */
  public final RoomDatabase __db;

  /**
   * Used by insert(): when the id already exists, the new row is dropped and the stored row is
   * kept unchanged.
   */
  public final EntityInsertionAdapter<DbPeopleMark> __insertionAdapterOfDbPeopleMark;

  /**
   * Used by upsertAll(): when the id already exists, the stored row is removed and the new one is
   * written in its place.
   */
  public final EntityInsertionAdapter<DbPeopleMark> __insertionAdapterOfDbPeopleMark_1;

  /**
   * Used by update(): the row is matched by id, so an object whose id has no stored row changes
   * nothing.
   */
  public final EntityDeletionOrUpdateAdapter<DbPeopleMark> __updateAdapterOfDbPeopleMark;

  /**
   * Reusable statement that empties the table; every acquire() must be paired with release() so
   * the compiled statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement deleting one id; its single parameter is bound after each acquire(), before
   * the transaction begins.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public PeopleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbPeopleMark = new EntityInsertionAdapter<DbPeopleMark>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `DbPeopleMark` (`id`,`name`,`coverImage`,`relation`,`status`,`centers`,`clusters`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPeopleMark value) {
        // Parameters are 1-based and follow the column order in the query text; null text fields
        // are bound as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.coverImage == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coverImage);
        }
        if (value.relation == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.relation);
        }
        stmt.bindLong(5, value.status);
        // The centers list is turned into text by DataConverter; if that yields null, the column
        // is stored as NULL.
        final String _tmp = DataConverter.saveClusterCenterList(value.centers);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // The clusters list of longs goes through the same text conversion and null handling as
        // centers.
        final String _tmp_1 = DataConverter.saveLongList(value.clusters);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfDbPeopleMark_1 = new EntityInsertionAdapter<DbPeopleMark>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DbPeopleMark` (`id`,`name`,`coverImage`,`relation`,`status`,`centers`,`clusters`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPeopleMark value) {
        // Binding matches the ignoring adapter column for column; only the conflict clause in the
        // query differs.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.coverImage == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coverImage);
        }
        if (value.relation == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.relation);
        }
        stmt.bindLong(5, value.status);
        final String _tmp = DataConverter.saveClusterCenterList(value.centers);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = DataConverter.saveLongList(value.clusters);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfDbPeopleMark = new EntityDeletionOrUpdateAdapter<DbPeopleMark>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE, and both come from value.id, so the key never
        // moves; OR ABORT makes a constraint failure throw and undo this statement.
        return "UPDATE OR ABORT `DbPeopleMark` SET `id` = ?,`name` = ?,`coverImage` = ?,`relation` = ?,`status` = ?,`centers` = ?,`clusters` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPeopleMark value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.coverImage == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.coverImage);
        }
        if (value.relation == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.relation);
        }
        stmt.bindLong(5, value.status);
        final String _tmp = DataConverter.saveClusterCenterList(value.centers);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = DataConverter.saveLongList(value.clusters);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // Parameter 8 feeds the WHERE clause, so it must be the id the row is stored under, or no
        // row matches.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbPeopleMark";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbPeopleMark WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so Room supplies no type-converter instances to this DAO; DataConverter
   * is reached through static calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final DbPeopleMark dbPeopleMark) {
    // Room throws here if the current thread is inside a suspending transaction, so this blocking
    // write cannot run within one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; because the query is OR IGNORE, an id that already exists inserts
      // nothing and Android's executeInsert then reports -1.
      final long _result = __insertionAdapterOfDbPeopleMark.insertAndReturnId(dbPeopleMark);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbPeopleMark dbPeopleMark) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed: 1 when a row with that id exists, 0
      // otherwise, and that count is returned as is.
      _total += __updateAdapterOfDbPeopleMark.handle(dbPeopleMark);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and given back in finally after it ends, so it
    // returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were removed, for example 0 when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final Long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null id binds NULL, and id=NULL is never true in SQL, so delete(null) still runs the
    // statement but removes nothing.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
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
  public void upsertAll(final List<DbPeopleMark> peopleMarks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows are written in one transaction, so a failure on any element leaves none of them
      // stored; an existing id has all seven columns overwritten from the new object.
      __insertionAdapterOfDbPeopleMark_1.insert(peopleMarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbPeopleMark> getAll() {
    final String _sql = "SELECT * FROM DbPeopleMark";
    // The query takes no arguments; the statement is released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so a schema without one of these seven fails here rather than
      // mid-row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCenters = CursorUtil.getColumnIndexOrThrow(_cursor, "centers");
      final int _cursorIndexOfClusters = CursorUtil.getColumnIndexOrThrow(_cursor, "clusters");
      // The list is sized from the row count; an empty table gives an empty list, not null.
      final List<DbPeopleMark> _result = new ArrayList<DbPeopleMark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbPeopleMark _item;
        _item = new DbPeopleMark();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _item.coverImage = null;
        } else {
          _item.coverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        if (_cursor.isNull(_cursorIndexOfRelation)) {
          _item.relation = null;
        } else {
          _item.relation = _cursor.getString(_cursorIndexOfRelation);
        }
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCenters)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCenters);
        }
        // restoreClusterCenterList receives null when the column is NULL; what it returns then is
        // decided by DataConverter.
        _item.centers = DataConverter.restoreClusterCenterList(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClusters)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClusters);
        }
        _item.clusters = DataConverter.restoreLongList(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<Long>> getAllPeopleIds() {
    final String _sql = "SELECT id FROM DbPeopleMark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs the Callable on subscription and again after each change to the DbPeopleMark
    // table, emitting a fresh list each time; false means the read is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"DbPeopleMark"}, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // A NULL id becomes a null element in the list rather than 0.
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
        }
      }

      // The statement is shared by every re-run of call(), so it is released only when this
      // Callable is finalized, not after each read.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getAllOb() {
    final String _sql = "SELECT Count(*) FROM DbPeopleMark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbPeopleMark"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Count(*) yields one row, so the first row holds the count, for example 0 for an empty
          // table.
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
  public DbPeopleMark getPeople(final long id) {
    final String _sql = "SELECT * FROM DbPeopleMark WHERE id=?";
    // One argument slot is reserved; the id is bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverImage");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCenters = CursorUtil.getColumnIndexOrThrow(_cursor, "centers");
      final int _cursorIndexOfClusters = CursorUtil.getColumnIndexOrThrow(_cursor, "clusters");
      final DbPeopleMark _result;
      // Only the first row is read; an id with no row makes the method return null rather than
      // throw.
      if(_cursor.moveToFirst()) {
        _result = new DbPeopleMark();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfCoverImage)) {
          _result.coverImage = null;
        } else {
          _result.coverImage = _cursor.getString(_cursorIndexOfCoverImage);
        }
        if (_cursor.isNull(_cursorIndexOfRelation)) {
          _result.relation = null;
        } else {
          _result.relation = _cursor.getString(_cursorIndexOfRelation);
        }
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCenters)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCenters);
        }
        _result.centers = DataConverter.restoreClusterCenterList(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClusters)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfClusters);
        }
        _result.clusters = DataConverter.restoreLongList(_tmp_1);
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
