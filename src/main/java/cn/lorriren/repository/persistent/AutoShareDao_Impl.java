/*
 * Room implementation of AutoShareDao over the DbAutoShareSubject table, whose rows hold
 * toSpaceId, type, idLong and idStr. The constructor builds one adapter for inserts and one for
 * deletes. Both adapters bind the same four fields in the same order and write NULL for any null
 * boxed field. insert and delete each run their adapter inside a transaction, and getAll copies
 * every cursor row into a new DbAutoShareSubject.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AutoShareDao_Impl implements AutoShareDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DbAutoShareSubject> __insertionAdapterOfDbAutoShareSubject;

  public final EntityDeletionOrUpdateAdapter<DbAutoShareSubject> __deletionAdapterOfDbAutoShareSubject;

  public AutoShareDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbAutoShareSubject = new EntityInsertionAdapter<DbAutoShareSubject>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means that inserting a subject which conflicts with an existing row on the
        // table's constraints keeps the old row and reports no error.
        return "INSERT OR IGNORE INTO `DbAutoShareSubject` (`toSpaceId`,`type`,`idLong`,`idStr`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAutoShareSubject value) {
        // The fields are boxed, so each one is checked for null and bound as SQL NULL; unboxing a
        // null would throw a NullPointerException.
        if (value.toSpaceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.toSpaceId);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.type);
        }
        if (value.idLong == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.idLong);
        }
        if (value.idStr == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.idStr);
        }
      }
    };
    this.__deletionAdapterOfDbAutoShareSubject = new EntityDeletionOrUpdateAdapter<DbAutoShareSubject>(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only when all four columns equal the bound values, so changing any one
        // field of the subject makes it match a different row or none.
        return "DELETE FROM `DbAutoShareSubject` WHERE `toSpaceId` = ? AND `type` = ? AND `idLong` = ? AND `idStr` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAutoShareSubject value) {
        if (value.toSpaceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.toSpaceId);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.type);
        }
        if (value.idLong == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.idLong);
        }
        if (value.idStr == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.idStr);
        }
      }
    };
  }

  @Override
  public void insert(DbAutoShareSubject subject) {
    __db.assertNotSuspendingTransaction();
    // Running the single insert in a transaction means a failure leaves the table unchanged,
    // because endTransaction without setTransactionSuccessful rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAutoShareSubject.insert(subject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(DbAutoShareSubject subject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the subject to the DELETE statement and executes it.
      __deletionAdapterOfDbAutoShareSubject.handle(subject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbAutoShareSubject> getAll() {
    final String _sql = "SELECT * FROM DbAutoShareSubject";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfToSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "toSpaceId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdLong = CursorUtil.getColumnIndexOrThrow(_cursor, "idLong");
      final int _cursorIndexOfIdStr = CursorUtil.getColumnIndexOrThrow(_cursor, "idStr");
      // The list is sized from the cursor count so it does not need to grow; an empty table gives
      // an empty list, not null.
      final List<DbAutoShareSubject> _result = new ArrayList<DbAutoShareSubject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbAutoShareSubject _item;
        _item = new DbAutoShareSubject();
        // Each column is tested with isNull first, so a stored NULL comes back as a null field
        // rather than as a number.
        if (_cursor.isNull(_cursorIndexOfToSpaceId)) {
          _item.toSpaceId = null;
        } else {
          _item.toSpaceId = _cursor.getLong(_cursorIndexOfToSpaceId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getInt(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfIdLong)) {
          _item.idLong = null;
        } else {
          _item.idLong = _cursor.getLong(_cursorIndexOfIdLong);
        }
        if (_cursor.isNull(_cursorIndexOfIdStr)) {
          _item.idStr = null;
        } else {
          _item.idStr = _cursor.getString(_cursorIndexOfIdStr);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in the finally block, so an exception
      // while mapping does not leak them.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
