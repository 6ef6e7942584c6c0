/*
 * Stores and reads space members in the DbSpaceMember table of a Room database, turning each row
 * into a DbSpaceMember object and back. The constructor builds three reusable write statements
 * (insert-or-replace, update by user_id and delete by user_id), and each write method runs one of
 * them inside its own transaction. Each read binds its arguments to a pooled RoomSQLiteQuery,
 * copies every cursor row field by field into a new DbSpaceMember, and then closes the cursor and
 * releases the query in a finally block. getChange instead returns an RxJava Flowable whose query
 * stays acquired until its callable is finalized.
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
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class SpaceMemberDao_Impl implements SpaceMemberDao {
  /**
   * Database every statement runs against; each read and write first calls
   * assertNotSuspendingTransaction on it before touching the table.
   */
  public final RoomDatabase __db;

  /**
   * Built once and reused by insertAll; because its SQL is INSERT OR REPLACE, a row that hits a
   * constraint conflict, such as a repeated key, replaces the stored row instead of raising an
   * error.
   */
  public final EntityInsertionAdapter<DbSpaceMember> __insertionAdapterOfDbSpaceMember;

  /**
   * Used by update; it rewrites every column of the row whose user_id equals the member's userId,
   * and with OR ABORT a constraint failure aborts the statement.
   */
  public final EntityDeletionOrUpdateAdapter<DbSpaceMember> __updateAdapterOfDbSpaceMember;

  /**
   * Single delete statement shared by all delete calls; each call must acquire it, bind, execute
   * and release it before another call can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public SpaceMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSpaceMember = new EntityInsertionAdapter<DbSpaceMember>(__db) {
      @Override
      public String createQuery() {
        // The seven columns here fix the bind indexes used below: user_id is 1, nickname 2,
        // avatar_fid 3, level 4, create_at 5, deleted 6 and membership 7.
        return "INSERT OR REPLACE INTO `DbSpaceMember` (`user_id`,`nickname`,`avatar_fid`,`level`,`create_at`,`deleted`,`membership`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpaceMember value) {
        // Reordering these binds without also changing the column list would write values into the
        // wrong columns; the two String fields are bound as SQL NULL when null, because bindString
        // does not take null.
        stmt.bindLong(1, value.userId);
        if (value.nickname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nickname);
        }
        if (value.avatarFid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarFid);
        }
        stmt.bindLong(4, value.level);
        stmt.bindLong(5, value.createAt);
        // The boolean is stored as an integer, true as 1 and false as 0; the readers below turn
        // any nonzero value back into true.
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.membership);
      }
    };
    this.__updateAdapterOfDbSpaceMember = new EntityDeletionOrUpdateAdapter<DbSpaceMember>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 7 are the new column values and parameter 8 is the user_id in the WHERE
        // clause, so the row is found by the same id it is rewritten with.
        return "UPDATE OR ABORT `DbSpaceMember` SET `user_id` = ?,`nickname` = ?,`avatar_fid` = ?,`level` = ?,`create_at` = ?,`deleted` = ?,`membership` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpaceMember value) {
        stmt.bindLong(1, value.userId);
        if (value.nickname == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nickname);
        }
        if (value.avatarFid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarFid);
        }
        stmt.bindLong(4, value.level);
        stmt.bindLong(5, value.createAt);
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.membership);
        // Key for the WHERE clause; if no row has this userId, the update changes nothing and
        // raises no error.
        stmt.bindLong(8, value.userId);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has a single placeholder, which delete binds to the user id before each run.
        final String _query = "DELETE FROM DbSpaceMember WHERE user_id=?";
        return _query;
      }
    };
  }

  /**
   * All rows are inserted in one transaction, so either the whole list is stored or, if an insert
   * throws, none of it is; an empty list commits a transaction that writes nothing.
   */
  @Override
  public void insertAll(List<DbSpaceMember> members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbSpaceMember.insert(members);
      // Marks the transaction to commit; if an exception skips this line, endTransaction rolls
      // every insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites one member by user_id inside a transaction; handle returns the number of rows
   * changed, and that count is dropped here.
   */
  @Override
  public void update(DbSpaceMember member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbSpaceMember.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens, and it is released in the
    // finally block so that the next delete call can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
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
   * Returns the first row whose user_id matches, or null when none does; every column is copied,
   * with NULL text columns becoming null fields.
   */
  @Override
  public DbSpaceMember get(long userId) {
    final String _sql = "SELECT * FROM DbSpaceMember WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // runs the query without cancellation support
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, not by position, so the mapping keeps working if the
      // table's column order differs; a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarFid = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_fid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMembership = CursorUtil.getColumnIndexOrThrow(_cursor, "membership");
      final DbSpaceMember _result;
      // moveToFirst is false on an empty result, which is how a missing member turns into a null
      // return.
      if(_cursor.moveToFirst()) {
        _result = new DbSpaceMember();
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _result.nickname = null;
        } else {
          _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarFid)) {
          _result.avatarFid = null;
        } else {
          _result.avatarFid = _cursor.getString(_cursorIndexOfAvatarFid);
        }
        _result.level = _cursor.getInt(_cursorIndexOfLevel);
        _result.createAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        // Reverses the 1/0 encoding used when binding: for example, a stored 1 gives true and a
        // stored 0 gives false.
        _result.deleted = _tmp != 0;
        _result.membership = _cursor.getInt(_cursorIndexOfMembership);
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
   * Runs the same query as get(long) and fills the whole row, not only the level column, so
   * callers read the level from the returned object; it returns null when no row matches.
   */
  @Override
  public DbSpaceMember getLevel(long userId) {
    final String _sql = "SELECT * FROM DbSpaceMember WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarFid = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_fid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMembership = CursorUtil.getColumnIndexOrThrow(_cursor, "membership");
      final DbSpaceMember _result;
      if(_cursor.moveToFirst()) {
        _result = new DbSpaceMember();
        _result.userId = _cursor.getLong(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _result.nickname = null;
        } else {
          _result.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarFid)) {
          _result.avatarFid = null;
        } else {
          _result.avatarFid = _cursor.getString(_cursorIndexOfAvatarFid);
        }
        _result.level = _cursor.getInt(_cursorIndexOfLevel);
        _result.createAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp != 0;
        _result.membership = _cursor.getInt(_cursorIndexOfMembership);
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
   * Returns one DbSpaceMember per matching row: for ids [5, 9, 12] the SQL becomes "SELECT * FROM
   * DbSpaceMember WHERE user_id IN (?,?,?)" with those ids bound to indexes 1 to 3. An id that
   * appears twice still yields its row once, ids with no row are simply absent, and the list
   * follows the cursor's order rather than the input order.
   */
  @Override
  public List<DbSpaceMember> get(List<Long> userIds) {
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM DbSpaceMember WHERE user_id IN (");
    final int _inputSize = userIds.size();
    // one "?" placeholder per id
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The number of bound arguments equals the number of ids, because the query has no other
    // placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userIds) {
      // A null element is bound as SQL NULL, and since NULL never compares equal in an IN test, it
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarFid = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_fid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMembership = CursorUtil.getColumnIndexOrThrow(_cursor, "membership");
      // Sized to the cursor's row count so that adding the rows does not make the list grow again.
      final List<DbSpaceMember> _result = new ArrayList<DbSpaceMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpaceMember _item_1;
        _item_1 = new DbSpaceMember();
        _item_1.userId = _cursor.getLong(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _item_1.nickname = null;
        } else {
          _item_1.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarFid)) {
          _item_1.avatarFid = null;
        } else {
          _item_1.avatarFid = _cursor.getString(_cursorIndexOfAvatarFid);
        }
        _item_1.level = _cursor.getInt(_cursorIndexOfLevel);
        _item_1.createAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item_1.deleted = _tmp != 0;
        _item_1.membership = _cursor.getInt(_cursorIndexOfMembership);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects rows whose level is strictly greater than 1, so a member at level 2 is included and
   * one at level 1 or 0 is not; the result is an empty list, not null, when none match.
   */
  @Override
  public List<DbSpaceMember> getManagers() {
    final String _sql = "SELECT * FROM DbSpaceMember WHERE level > 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarFid = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_fid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMembership = CursorUtil.getColumnIndexOrThrow(_cursor, "membership");
      final List<DbSpaceMember> _result = new ArrayList<DbSpaceMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpaceMember _item;
        _item = new DbSpaceMember();
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _item.nickname = null;
        } else {
          _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarFid)) {
          _item.avatarFid = null;
        } else {
          _item.avatarFid = _cursor.getString(_cursorIndexOfAvatarFid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        _item.createAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        _item.membership = _cursor.getInt(_cursorIndexOfMembership);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in the table, including rows whose deleted flag is set, since the query has
   * no WHERE clause.
   */
  @Override
  public List<DbSpaceMember> getAll() {
    final String _sql = "SELECT * FROM DbSpaceMember";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarFid = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_fid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfCreateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "create_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMembership = CursorUtil.getColumnIndexOrThrow(_cursor, "membership");
      final List<DbSpaceMember> _result = new ArrayList<DbSpaceMember>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpaceMember _item;
        _item = new DbSpaceMember();
        _item.userId = _cursor.getLong(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _item.nickname = null;
        } else {
          _item.nickname = _cursor.getString(_cursorIndexOfNickname);
        }
        if (_cursor.isNull(_cursorIndexOfAvatarFid)) {
          _item.avatarFid = null;
        } else {
          _item.avatarFid = _cursor.getString(_cursorIndexOfAvatarFid);
        }
        _item.level = _cursor.getInt(_cursorIndexOfLevel);
        _item.createAt = _cursor.getLong(_cursorIndexOfCreateAt);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        _item.membership = _cursor.getInt(_cursorIndexOfMembership);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query is acquired once here and reused on every re-run of the callable, so it must not be
   * released inside call.
   */
  @Override
  public Flowable<Integer> getChange() {
    // Counts all rows, whether or not their deleted flag is set, so marking a member deleted
    // through update does not change the count.
    final String _sql = "SELECT Count(*) FROM DbSpaceMember";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // re-runs the count whenever the DbSpaceMember table changes
    return RxRoom.createFlowable(__db, false, new String[]{"DbSpaceMember"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A COUNT(*) query returns one row, which is read from column 0; the null branches cover
          // a missing row or a NULL value.
          if(_cursor.moveToFirst()) {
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
          // Only the cursor is closed after each run; the statement outlives single emissions.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Releases the shared query once the callable itself is finalized, not after each
        // emission.
        _statement.release();
      }
    });
  }

  /**
   * The list is empty because every column maps directly to a long, int, boolean or String field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
