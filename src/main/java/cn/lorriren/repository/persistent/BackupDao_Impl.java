/*
 * Stores and reads backup tasks, backup items and the task-to-item relation rows in a Room
 * database, implementing BackupDao over three tables: DbBackupTask, DbBackupItem and
 * DbBackupItemRelation. Each write opens its own transaction, runs one prepared statement or
 * entity adapter, and commits only if that step returns without throwing. Reads bind their
 * arguments into a pooled query, map cursor rows to entity objects by column name, then close the
 * cursor and return the query to its pool. The Flowable readers keep their query alive and re-run
 * it whenever Room reports a change to the named tables. Relation rows link a task id to an item's
 * assetId, and several queries join or filter items through them.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One adapter or shared statement per write operation is built once in the constructor and reused
 * by every call, so the SQL for these writes is compiled once per statement rather than once per
 * call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BackupDao_Impl implements BackupDao {
  // Database every adapter, statement and query in this class runs against; it also supplies the
  // transaction calls that wrap each write.
  public final RoomDatabase __db;

  // Binds a DbBackupTask into an INSERT OR REPLACE, so inserting a task whose key already exists
  // overwrites the stored row instead of failing.
  public final EntityInsertionAdapter<DbBackupTask> __insertionAdapterOfDbBackupTask;

  // Binds a DbBackupItem into an INSERT OR IGNORE, so re-inserting an existing item leaves the
  // stored row, including its state and error fields, untouched.
  public final EntityInsertionAdapter<DbBackupItem> __insertionAdapterOfDbBackupItem;

  // Writes task-to-asset links with INSERT OR REPLACE, so a conflicting link replaces the stored
  // one.
  public final EntityInsertionAdapter<DbBackupItemRelation> __insertionAdapterOfDbBackupItemRelation;

  // Deletes a task by matching only its id; the other fields of the passed object are not used.
  public final EntityDeletionOrUpdateAdapter<DbBackupTask> __deletionAdapterOfDbBackupTask;

  // Deletes an item by matching only its assetId.
  public final EntityDeletionOrUpdateAdapter<DbBackupItem> __deletionAdapterOfDbBackupItem;

  // Rewrites every column of the task row whose id equals the object's id.
  public final EntityDeletionOrUpdateAdapter<DbBackupTask> __updateAdapterOfDbBackupTask;

  // Rewrites every column of the item row whose assetId equals the object's assetId.
  public final EntityDeletionOrUpdateAdapter<DbBackupItem> __updateAdapterOfDbBackupItem;

  // Fixed-SQL statements below are handed out by acquire() and must be given back with release()
  // once the call is done, which each method does in its finally block.
  public final SharedSQLiteStatement __preparedStmtOfTaskDelete;

  public final SharedSQLiteStatement __preparedStmtOfItemDelete;

  public final SharedSQLiteStatement __preparedStmtOfRelationDelete;

  // Moves every item from one state to another in a single statement; see updateState for the
  // parameter order.
  public final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Unfiltered deletes that empty one table each; the clear methods return how many rows they
  // removed.
  public final SharedSQLiteStatement __preparedStmtOfClearRelations;

  public final SharedSQLiteStatement __preparedStmtOfClearTasks;

  public final SharedSQLiteStatement __preparedStmtOfClearItems;

  // Only builds adapters and statement holders; no SQL reaches the database until a DAO method is
  // called.
  public BackupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbBackupTask = new EntityInsertionAdapter<DbBackupTask>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the parameter positions used in bind below: 1 id, 2 type, 3
        // state, 4 holdReason, 5 event.
        return "INSERT OR REPLACE INTO `DbBackupTask` (`id`,`type`,`state`,`holdReason`,`event`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupTask value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.state);
        stmt.bindLong(4, value.holdReason);
        stmt.bindLong(5, value.event);
      }
    };
    this.__insertionAdapterOfDbBackupItem = new EntityInsertionAdapter<DbBackupItem>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips any row that breaks a uniqueness constraint, so within one batch a
        // repeated assetId keeps only the first copy.
        return "INSERT OR IGNORE INTO `DbBackupItem` (`assetId`,`resourcePath`,`state`,`errorCode`,`errMsg`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupItem value) {
        // String fields are bound as SQL NULL when the Java value is null, because bindString
        // cannot take a null value.
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        if (value.resourcePath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.resourcePath);
        }
        stmt.bindLong(3, value.state);
        stmt.bindLong(4, value.errorCode);
        // The entity's humanMsg field is stored in the errMsg column; reads pass that column back
        // as the fifth constructor argument.
        if (value.humanMsg == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.humanMsg);
        }
      }
    };
    this.__insertionAdapterOfDbBackupItemRelation = new EntityInsertionAdapter<DbBackupItemRelation>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the task id, parameter 2 the asset id, matching the column list.
        return "INSERT OR REPLACE INTO `DbBackupItemRelation` (`taskId`,`assetId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupItemRelation value) {
        stmt.bindLong(1, value.taskId);
        if (value.assetId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assetId);
        }
      }
    };
    this.__deletionAdapterOfDbBackupTask = new EntityDeletionOrUpdateAdapter<DbBackupTask>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the task's id; a task with no matching row deletes nothing and raises no
        // error.
        return "DELETE FROM `DbBackupTask` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupTask value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__deletionAdapterOfDbBackupItem = new EntityDeletionOrUpdateAdapter<DbBackupItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DbBackupItem` WHERE `assetId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupItem value) {
        // A null assetId binds NULL, and since "= NULL" is never true in SQL, that call deletes no
        // row.
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
      }
    };
    this.__updateAdapterOfDbBackupTask = new EntityDeletionOrUpdateAdapter<DbBackupTask>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; the exception skips
        // setTransactionSuccessful in the calling method, so endTransaction rolls the update back.
        return "UPDATE OR ABORT `DbBackupTask` SET `id` = ?,`type` = ?,`state` = ?,`holdReason` = ?,`event` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupTask value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.state);
        stmt.bindLong(4, value.holdReason);
        stmt.bindLong(5, value.event);
        // Position 6 feeds the WHERE clause with the same id written at position 1, so this update
        // can never change a task's id; it only rewrites the row that already has it.
        stmt.bindLong(6, value.id);
      }
    };
    this.__updateAdapterOfDbBackupItem = new EntityDeletionOrUpdateAdapter<DbBackupItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `DbBackupItem` SET `assetId` = ?,`resourcePath` = ?,`state` = ?,`errorCode` = ?,`errMsg` = ? WHERE `assetId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbBackupItem value) {
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        if (value.resourcePath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.resourcePath);
        }
        stmt.bindLong(3, value.state);
        stmt.bindLong(4, value.errorCode);
        if (value.humanMsg == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.humanMsg);
        }
        // The same assetId fills the WHERE clause, so the key column keeps its value and an item
        // whose assetId is null matches no row.
        if (value.assetId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.assetId);
        }
      }
    };
    this.__preparedStmtOfTaskDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the task deletion adapter, but keyed by a raw id so callers need no
        // DbBackupTask object.
        final String _query = "DELETE FROM DbBackupTask WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfItemDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbBackupItem WHERE assetId =?";
        return _query;
      }
    };
    this.__preparedStmtOfRelationDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbBackupItemRelation WHERE assetId =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new state and the second the state to match, the reverse of
        // updateState's argument order.
        final String _query = "UPDATE DbBackupItem SET state = ? WHERE state =?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRelations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this removes every relation row.
        final String _query = "DELETE FROM DbBackupItemRelation";
        return _query;
      }
    };
    this.__preparedStmtOfClearTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbBackupTask";
        return _query;
      }
    };
    this.__preparedStmtOfClearItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DbBackupItem";
        return _query;
      }
    };
  }

  // Wraps a single insert in its own transaction; when called inside an outer transaction it nests
  // into that one and commits only with it.
  @Override
  public void taskInsert(final DbBackupTask task) {
    // Throws if the calling thread is inside a coroutine-suspending Room transaction, where this
    // blocking call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the write back.
      __insertionAdapterOfDbBackupTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals task.id; any relation rows pointing at that task are not
  // touched here.
  @Override
  public void taskDelete(final DbBackupTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbBackupTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // If no row has task.id the update changes nothing and no error is raised; it never inserts.
  @Override
  public void taskUpdate(final DbBackupTask task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbBackupTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every task with no ORDER BY, so the list order is whatever SQLite returns.
  @Override
  public List<DbBackupTask> taskGet() {
    final String _sql = "SELECT * FROM DbBackupTask";
    // Takes a query object from Room's shared pool sized for zero arguments; it must be released
    // after use or the pool would not get it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the live cursor instead of an in-memory copy, so the cursor must be
    // closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, since SELECT * gives the table's column order; a
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfHoldReason = CursorUtil.getColumnIndexOrThrow(_cursor, "holdReason");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      // Sizes the list to the row count to avoid resizing; an empty table returns an empty list,
      // never null.
      final List<DbBackupTask> _result = new ArrayList<DbBackupTask>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbBackupTask _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpHoldReason;
        _tmpHoldReason = _cursor.getInt(_cursorIndexOfHoldReason);
        final int _tmpEvent;
        _tmpEvent = _cursor.getInt(_cursorIndexOfEvent);
        _item = new DbBackupTask(_tmpId,_tmpType,_tmpState,_tmpHoldReason,_tmpEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query keeps the pooled query from being reused
      // while its cursor is still open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the task with the given id, or null when no row matches; if more than one row matched,
  // only the first would be read.
  @Override
  public DbBackupTask taskGet(final long taskID) {
    final String _sql = "SELECT * FROM DbBackupTask WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfHoldReason = CursorUtil.getColumnIndexOrThrow(_cursor, "holdReason");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final DbBackupTask _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpHoldReason;
        _tmpHoldReason = _cursor.getInt(_cursorIndexOfHoldReason);
        final int _tmpEvent;
        _tmpEvent = _cursor.getInt(_cursorIndexOfEvent);
        _result = new DbBackupTask(_tmpId,_tmpType,_tmpState,_tmpHoldReason,_tmpEvent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts the whole list in one transaction, so either every non-conflicting item is written or,
  // on an exception, none is.
  @Override
  public void itemInsert(final List<DbBackupItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbBackupItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the item's assetId only; relation rows that reference that asset stay in place.
  @Override
  public void itemDelete(final DbBackupItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbBackupItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one item by assetId; a missing row is silently skipped.
  @Override
  public void itemUpdate(final DbBackupItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbBackupItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the update once per list element inside one transaction, so a failure on any element
  // rolls back the updates already made to earlier ones.
  @Override
  public void itemsUpdate(final List<DbBackupItem> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDbBackupItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets one state on every item whose assetId is in the list, using SQL built per call because
  // the number of placeholders depends on the list size.
  @Override
  public void itemUpdateState(final List<String> assetIds, final int state) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE DbBackupItem SET state = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE assetId in (");
    // For assetIds ["a","b"] this builds "UPDATE DbBackupItem SET state = ? WHERE assetId in
    // (?,?)"; for an empty list the IN list is empty, which SQLite accepts and which matches no
    // row.
    final int _inputSize = assetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on every call rather than shared, because the SQL text changes with the list
    // length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    // Position 1 already holds the state, so asset ids are bound from position 2; for ["a","b"]
    // and state 3 the bindings are 1→3, 2→"a", 3→"b".
    _argIndex = 2;
    for (String _item : assetIds) {
      // A null id binds NULL, which matches no row through IN, so it only pads the list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The transaction starts only after the statement is compiled and bound, so a bind error never
    // leaves an open transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the task row with this id through the shared statement; relation rows for the task are
  // left as they are.
  @Override
  public void taskDelete(final long taskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfTaskDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, taskId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement is returned even when execution
      // throws.
      __preparedStmtOfTaskDelete.release(_stmt);
    }
  }

  // Removes the item row for one asset; a null assetId deletes nothing, since NULL never equals a
  // column value.
  @Override
  public void itemDelete(final String assetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfItemDelete.acquire();
    int _argIndex = 1;
    if (assetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, assetId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfItemDelete.release(_stmt);
    }
  }

  // Deletes every item whose assetId is in the list; positions start at 1 here because there is no
  // other parameter ahead of the ids.
  @Override
  public void itemDelete(final List<String> assetIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM DbBackupItem WHERE assetId in (");
    final int _inputSize = assetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : assetIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all items and returns how many rows were removed, 0 when the table was already empty.
  @Override
  public int clearItems() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearItems.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearItems.release(_stmt);
    }
  }

  // Looks up one item by assetId and returns null when none matches; a null itemID also returns
  // null because "= NULL" never matches.
  @Override
  public DbBackupItem itemGet(final String itemID) {
    final String _sql = "SELECT * FROM DbBackupItem WHERE assetId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (itemID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resourcePath");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
      final DbBackupItem _result;
      // moveToFirst is false on an empty result, which is the only case that yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpAssetId;
        // Nullable text columns are checked with isNull first so SQL NULL becomes a Java null
        // instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null;
        } else {
          _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        final String _tmpResourcePath;
        if (_cursor.isNull(_cursorIndexOfResourcePath)) {
          _tmpResourcePath = null;
        } else {
          _tmpResourcePath = _cursor.getString(_cursorIndexOfResourcePath);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        _result = new DbBackupItem(_tmpAssetId,_tmpResourcePath,_tmpState,_tmpErrorCode,_tmpErrMsg);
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
  public List<String> selectNoTaskAssets() {
    // Returns the assetIds of items that no relation row points at; because the correlated
    // comparison is never true for a NULL assetId, an item with a null assetId is always included.
    final String _sql = "SELECT assetId FROM DbBackupItem WHERE not EXISTS (select assetId from DbBackupItemRelation where DbBackupItem.assetId =DbBackupItemRelation.assetId)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Reads column 0 by position, since the query selects the single column assetId.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every item once, with no filter and no ORDER BY.
  @Override
  public List<DbBackupItem> itemGet() {
    final String _sql = "SELECT * FROM DbBackupItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resourcePath");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
      final List<DbBackupItem> _result = new ArrayList<DbBackupItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbBackupItem _item;
        final String _tmpAssetId;
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null;
        } else {
          _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        final String _tmpResourcePath;
        if (_cursor.isNull(_cursorIndexOfResourcePath)) {
          _tmpResourcePath = null;
        } else {
          _tmpResourcePath = _cursor.getString(_cursorIndexOfResourcePath);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        _item = new DbBackupItem(_tmpAssetId,_tmpResourcePath,_tmpState,_tmpErrorCode,_tmpErrMsg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same rows as itemGet(), but as a stream that emits a fresh list on subscription and again
  // after each change to DbBackupItem.
  @Override
  public Flowable<List<DbBackupItem>> itemGetOb() {
    final String _sql = "SELECT * FROM DbBackupItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only DbBackupItem is watched, so writes that touch only tasks or relations cause no new
    // emission.
    return RxRoom.createFlowable(__db, false, new String[]{"DbBackupItem"}, new Callable<List<DbBackupItem>>() {
      @Override
      public List<DbBackupItem> call() throws Exception {
        // Runs on every emission, reusing the same pooled query; no parameters are bound, so each
        // run sees the table's current contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
          final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resourcePath");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
          final List<DbBackupItem> _result = new ArrayList<DbBackupItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbBackupItem _item;
            final String _tmpAssetId;
            if (_cursor.isNull(_cursorIndexOfAssetId)) {
              _tmpAssetId = null;
            } else {
              _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
            }
            final String _tmpResourcePath;
            if (_cursor.isNull(_cursorIndexOfResourcePath)) {
              _tmpResourcePath = null;
            } else {
              _tmpResourcePath = _cursor.getString(_cursorIndexOfResourcePath);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            final String _tmpErrMsg;
            if (_cursor.isNull(_cursorIndexOfErrMsg)) {
              _tmpErrMsg = null;
            } else {
              _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
            }
            _item = new DbBackupItem(_tmpAssetId,_tmpResourcePath,_tmpState,_tmpErrorCode,_tmpErrMsg);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per emission; the query must outlive all of them, so it is
          // not released here.
          _cursor.close();
        }
      }

      // The pooled query is given back only when this callable is finalized, since every re-run
      // after a table change needs it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Counts items in the given state; a query over an unknown state returns 0.
  @Override
  public int itemCount(final int state) {
    final String _sql = "SELECT COUNT(*) FROM DbBackupItem WHERE state=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the else branch is a fallback that the query itself
      // never reaches.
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

  // Streams items in one state, re-querying after each change to DbBackupItem.
  @Override
  public Flowable<List<DbBackupItem>> itemGetOb(final int state) {
    final String _sql = "SELECT * FROM DbBackupItem WHERE state=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The state is bound once here, before the Flowable exists, so every re-run filters by this
    // same value.
    _statement.bindLong(_argIndex, state);
    return RxRoom.createFlowable(__db, false, new String[]{"DbBackupItem"}, new Callable<List<DbBackupItem>>() {
      @Override
      public List<DbBackupItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
          final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resourcePath");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
          final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
          final List<DbBackupItem> _result = new ArrayList<DbBackupItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbBackupItem _item;
            final String _tmpAssetId;
            if (_cursor.isNull(_cursorIndexOfAssetId)) {
              _tmpAssetId = null;
            } else {
              _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
            }
            final String _tmpResourcePath;
            if (_cursor.isNull(_cursorIndexOfResourcePath)) {
              _tmpResourcePath = null;
            } else {
              _tmpResourcePath = _cursor.getString(_cursorIndexOfResourcePath);
            }
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpErrorCode;
            _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            final String _tmpErrMsg;
            if (_cursor.isNull(_cursorIndexOfErrMsg)) {
              _tmpErrMsg = null;
            } else {
              _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
            }
            _item = new DbBackupItem(_tmpAssetId,_tmpResourcePath,_tmpState,_tmpErrorCode,_tmpErrMsg);
            _result.add(_item);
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

  // Returns at most count items in the given state; with no ORDER BY, which rows come back is up
  // to SQLite.
  @Override
  public List<DbBackupItem> itemQuery(final int state, final int count) {
    final String _sql = "SELECT * FROM DbBackupItem WHERE state=? LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    _argIndex = 2;
    // LIMIT takes the second placeholder; in SQLite a negative count means no limit, so for
    // example count -1 returns every matching item.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resourcePath");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
      final List<DbBackupItem> _result = new ArrayList<DbBackupItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbBackupItem _item;
        final String _tmpAssetId;
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null;
        } else {
          _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        final String _tmpResourcePath;
        if (_cursor.isNull(_cursorIndexOfResourcePath)) {
          _tmpResourcePath = null;
        } else {
          _tmpResourcePath = _cursor.getString(_cursorIndexOfResourcePath);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        _item = new DbBackupItem(_tmpAssetId,_tmpResourcePath,_tmpState,_tmpErrorCode,_tmpErrMsg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Moves all items in fromState to toState, for example updateState(2, 0) turns every state-2
  // item into state 0.
  @Override
  public void updateState(final int fromState, final int toState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    int _argIndex = 1;
    // toState goes to position 1 and fromState to position 2 to match "SET state = ? WHERE state =
    // ?".
    _stmt.bindLong(_argIndex, toState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fromState);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  // Inserts all links in one transaction, so a thrown error leaves none of them written.
  @Override
  public void relationInsert(final List<DbBackupItemRelation> relations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbBackupItemRelation.insert(relations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every relation row for this asset, whichever task it belongs to; the item row itself
  // remains.
  @Override
  public void relationDelete(final String assetId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRelationDelete.acquire();
    int _argIndex = 1;
    if (assetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, assetId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRelationDelete.release(_stmt);
    }
  }

  // Deletes relation rows for all listed assets through SQL built per call, with one placeholder
  // per list element starting at position 1.
  @Override
  public void relationDelete(final List<String> assetIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM DbBackupItemRelation WHERE assetId in (");
    final int _inputSize = assetIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : assetIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the relation table and returns the number of rows removed.
  @Override
  public int clearRelations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRelations.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRelations.release(_stmt);
    }
  }

  // Empties the task table and returns the number of rows removed; items and relations are left as
  // they are.
  @Override
  public int clearTasks() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTasks.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTasks.release(_stmt);
    }
  }

  // Runs the interface's default deleteAll body inside one outer transaction, so the DAO writes it
  // makes nest into it and commit or roll back together.
  @Override
  public void deleteAll() {
    __db.beginTransaction();
    try {
      BackupDao.super.deleteAll();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Streams all relation rows, re-querying whenever DbBackupItemRelation changes.
  @Override
  public Flowable<List<DbBackupItemRelation>> relationGetOb() {
    final String _sql = "SELECT * FROM DbBackupItemRelation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbBackupItemRelation"}, new Callable<List<DbBackupItemRelation>>() {
      @Override
      public List<DbBackupItemRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
          final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
          final List<DbBackupItemRelation> _result = new ArrayList<DbBackupItemRelation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbBackupItemRelation _item;
            final long _tmpTaskId;
            // taskId is read with getLong to keep the full 64-bit id range used by DbBackupTask.
            _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
            final String _tmpAssetId;
            if (_cursor.isNull(_cursorIndexOfAssetId)) {
              _tmpAssetId = null;
            } else {
              _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
            }
            _item = new DbBackupItemRelation(_tmpTaskId,_tmpAssetId);
            _result.add(_item);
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

  // Returns the assetIds linked to a task, in no set order, or an empty list when the task has no
  // links.
  @Override
  public List<String> getTaskAssets(final long taskID) {
    final String _sql = "SELECT assetId FROM DbBackupItemRelation WHERE taskId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The inner join returns only items that both exist and are linked to this task, so a relation
  // pointing at a missing item contributes nothing.
  @Override
  public List<DbBackupItem> getTaskItems(final long taskID) {
    final String _sql = "SELECT DbBackupItem.* FROM DbBackupItem INNER JOIN DbBackupItemRelation ON DbBackupItem.assetId = DbBackupItemRelation.assetId WHERE  DbBackupItemRelation.taskId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, taskID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "resourcePath");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "errMsg");
      final List<DbBackupItem> _result = new ArrayList<DbBackupItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbBackupItem _item;
        final String _tmpAssetId;
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null;
        } else {
          _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        final String _tmpResourcePath;
        if (_cursor.isNull(_cursorIndexOfResourcePath)) {
          _tmpResourcePath = null;
        } else {
          _tmpResourcePath = _cursor.getString(_cursorIndexOfResourcePath);
        }
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final String _tmpErrMsg;
        if (_cursor.isNull(_cursorIndexOfErrMsg)) {
          _tmpErrMsg = null;
        } else {
          _tmpErrMsg = _cursor.getString(_cursorIndexOfErrMsg);
        }
        _item = new DbBackupItem(_tmpAssetId,_tmpResourcePath,_tmpState,_tmpErrorCode,_tmpErrMsg);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the task id of the first relation row found for this asset, or 0 when the asset has no
  // relation; with several links, which one is first is up to SQLite.
  @Override
  public long getAssetTasks(final String assetId) {
    final String _sql = "SELECT taskId FROM DbBackupItemRelation WHERE assetId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (assetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Only the first row's column 0 is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: none of these queries needs a custom type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
