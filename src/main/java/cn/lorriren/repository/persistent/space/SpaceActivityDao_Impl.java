/*
 * Implements SpaceActivityDao on a Room database by writing DbSpaceActivity rows through reusable
 * insert, update and delete statements and reading them back by mapping each column by name.
 * Delete only sets the deleted flag, so every reader and count still sees those rows. Three
 * methods return RxJava Flowables that rerun a COUNT(*) query each time Room reports a change to
 * the watched table, so subscribers get a change signal rather than the rows. realGetAll reads
 * every activity in one transaction and attaches its comments, which are loaded by activity id
 * through a batched IN query. Each write asserts it is not inside a suspending transaction and
 * runs between beginTransaction and endTransaction, so an exception rolls its work back.
 */
package cn.lorriren.repository.persistent.space;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.lorriren.repository.persistent.DataConverter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class SpaceActivityDao_Impl implements SpaceActivityDao {
  /**
   * The database that every adapter, shared statement, query and transaction in this class runs
   * against.
   */
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means that inserting a row whose key already exists replaces the whole row,
   * including caption, likes and the deleted flag, instead of failing.
   */
  public final EntityInsertionAdapter<DbSpaceActivity> __insertionAdapterOfDbSpaceActivity;

  /**
   * Writes every column of an existing row, matched by activityId.
   */
  public final EntityDeletionOrUpdateAdapter<DbSpaceActivity> __updateAdapterOfDbSpaceActivity;

  /**
   * One compiled statement reused across delete calls, so each acquire must be paired with a
   * release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public SpaceActivityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSpaceActivity = new EntityInsertionAdapter<DbSpaceActivity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indices 1 to 8 in bind below, so the two must change
        // together.
        return "INSERT OR REPLACE INTO `DbSpaceActivity` (`activityId`,`creator_id`,`created_at`,`type`,`caption`,`likes`,`deleted`,`tagId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpaceActivity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.creatorId);
        stmt.bindLong(3, value.createdAt);
        stmt.bindLong(4, value.type);
        // A null caption is stored as SQL NULL, and readers turn it back into null.
        if (value.caption == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.caption);
        }
        final String _tmp;
        // The likes list is stored as a single string made by DataConverter.saveLongList, and
        // readers rebuild it with restoreLongList. A null result is stored as NULL.
        _tmp = DataConverter.saveLongList(value.likes);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0, and readers take any nonzero value as true.
        _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        stmt.bindLong(8, value.tagId);
      }
    };
    this.__updateAdapterOfDbSpaceActivity = new EntityDeletionOrUpdateAdapter<DbSpaceActivity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so update exits before
        // setTransactionSuccessful and the transaction rolls back.
        return "UPDATE OR ABORT `DbSpaceActivity` SET `activityId` = ?,`creator_id` = ?,`created_at` = ?,`type` = ?,`caption` = ?,`likes` = ?,`deleted` = ?,`tagId` = ? WHERE `activityId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpaceActivity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.creatorId);
        stmt.bindLong(3, value.createdAt);
        stmt.bindLong(4, value.type);
        if (value.caption == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.caption);
        }
        final String _tmp;
        _tmp = DataConverter.saveLongList(value.likes);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        stmt.bindLong(8, value.tagId);
        // Index 9 is the WHERE key and gets the same id as index 1, so an update never changes an
        // activityId. A value whose id has no row changes nothing and raises no error.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The row is kept with deleted set to 1, so it still counts in the COUNT queries and is
        // still returned by getAll, getPage, get, getByAsset and realGetAll.
        final String _query = "UPDATE DbSpaceActivity SET deleted = 1 WHERE activityId =?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final DbSpaceActivity... spaceActivities) {
    // Room's check that this blocking write is not being made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All the rows of the varargs batch go into one transaction, so a failure on any row also
      // undoes the rows already written. An empty array writes nothing.
      __insertionAdapterOfDbSpaceActivity.insert(spaceActivities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    // The bind comes after acquire because the shared statement may carry the previous call's
    // argument. The finally block releases it even on failure so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row affects zero rows and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void update(final DbSpaceActivity activity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is not used here.
      __updateAdapterOfDbSpaceActivity.handle(activity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<Integer> activityChange(final long spaceActivityId) {
    final String _sql = "SELECT Count(*) FROM DbSpaceActivity WHERE activityId = ?";
    // Acquired once and reused by every rerun, so it is released only in the callable's finalize,
    // not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceActivityId);
    // false means the query is not wrapped in a transaction. The table array decides which
    // invalidations trigger a rerun.
    return RxRoom.createFlowable(__db, false, new String[]{"DbSpaceActivity"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A missing row or a NULL count becomes a null result.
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

      // Returns the pooled query to Room when the callable is garbage collected, which ties the
      // statement's lifetime to the Flowable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> activityAssetChange() {
    // Counts and watches DbActivityAsset rather than DbSpaceActivity, so it signals when asset
    // links change.
    final String _sql = "SELECT Count(*) FROM DbActivityAsset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbActivityAsset"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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
  public Flowable<Integer> activityChange() {
    // Counts every activity, including soft-deleted ones. Any insert, replace, update or soft
    // delete on the table triggers a new emission.
    final String _sql = "SELECT Count(*) FROM DbSpaceActivity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"DbSpaceActivity"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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
  public List<DbRealActivity> realGetAll() {
    final String _sql = "SELECT * FROM DbSpaceActivity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Passes true for the copy flag, unlike the single-pass readers, because this cursor is
      // walked twice and also has a second query run between the passes.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
        final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
        final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
        // First pass: collect the activity ids, then load all their comments at once.
        final HashMap<Long, ArrayList<DbSpaceComment>> _collectionSpaceComments = new HashMap<Long, ArrayList<DbSpaceComment>>();
        // First pass: each non-null id gets one empty list. containsKey keeps a repeated id from
        // replacing a list already in the map.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final Long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (!_collectionSpaceComments.containsKey(_tmpKey)) {
              _collectionSpaceComments.put(_tmpKey, new ArrayList<DbSpaceComment>());
            }
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts at row 0. Without
        // it, the second loop would find no rows and return an empty list.
        _cursor.moveToPosition(-1);
        // Fills the lists in the map in place, so the second pass can read them by id.
        __fetchRelationshipDbSpaceCommentAscnLorrirenRepositoryPersistentSpaceDbSpaceComment(_collectionSpaceComments);
        final List<DbRealActivity> _result = new ArrayList<DbRealActivity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DbSpaceActivity _item;
          final boolean _isNull;
          // The activity is left null only when all eight columns are NULL. The row is still
          // added, wrapped with an empty comment list.
          _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCreatorId) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfCaption) && _cursor.isNull(_cursorIndexOfLikes) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfTagId);
          if (_isNull) {
            _item = null;
          } else {
            _item = new DbSpaceActivity();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.creatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            if (_cursor.isNull(_cursorIndexOfCaption)) {
              _item.caption = null;
            } else {
              _item.caption = _cursor.getString(_cursorIndexOfCaption);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLikes)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLikes);
            }
            _item.likes = DataConverter.restoreLongList(_tmp);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _item.deleted = _tmp_1 != 0;
            _item.tagId = _cursor.getLong(_cursorIndexOfTagId);
          }
          // Falls back to a new empty list, so dbSpaceComments is never null even when an activity
          // has no comments.
          ArrayList<DbSpaceComment> _tmpSpaceCommentsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final Long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpSpaceCommentsCollection = _collectionSpaceComments.get(_tmpKey_1);
          }
          if(_tmpSpaceCommentsCollection == null) {
            _tmpSpaceCommentsCollection = new ArrayList<DbSpaceComment>();
          }
          final DbRealActivity _item_1;
          _item_1 = new DbRealActivity();
          _item_1.dbSpaceActivity = _item;
          _item_1.dbSpaceComments = _tmpSpaceCommentsCollection;
          _result.add(_item_1);
        }
        // Marked successful only after both passes finish. The inner finally closes the cursor and
        // releases the query before the outer finally ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbSpaceActivity> getAll() {
    final String _sql = "SELECT * FROM DbSpaceActivity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      // Sized to the row count so the list does not grow while rows are added.
      final List<DbSpaceActivity> _result = new ArrayList<DbSpaceActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpaceActivity _item;
        _item = new DbSpaceActivity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.creatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _item.caption = null;
        } else {
          _item.caption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLikes)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLikes);
        }
        _item.likes = DataConverter.restoreLongList(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.tagId = _cursor.getLong(_cursorIndexOfTagId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DbSpaceActivity> getPage(final int limit, final int offset) {
    // Newest first. For example, limit 20 and offset 40 skip the 40 newest rows and return the
    // next 20. Soft-deleted rows still take up places in the pages.
    final String _sql = "SELECT * FROM DbSpaceActivity ORDER BY created_at DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final List<DbSpaceActivity> _result = new ArrayList<DbSpaceActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpaceActivity _item;
        _item = new DbSpaceActivity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.creatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _item.caption = null;
        } else {
          _item.caption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLikes)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLikes);
        }
        _item.likes = DataConverter.restoreLongList(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.tagId = _cursor.getLong(_cursorIndexOfTagId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbSpaceActivity get(final long spaceActivityId) {
    final String _sql = "SELECT * FROM DbSpaceActivity WHERE activityId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceActivityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final DbSpaceActivity _result;
      if(_cursor.moveToFirst()) {
        _result = new DbSpaceActivity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.creatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        _result.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _result.caption = null;
        } else {
          _result.caption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLikes)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLikes);
        }
        _result.likes = DataConverter.restoreLongList(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.tagId = _cursor.getLong(_cursorIndexOfTagId);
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
  public List<DbSpaceActivity> getByAsset(final String assetId) {
    // The WHERE on assetId removes activities with no linked asset, because their joined assetId
    // is NULL. A null assetId binds NULL, which equals nothing, so the result is empty. An
    // activity linked twice to the same asset appears twice. Results are ordered oldest first.
    final String _sql = "SELECT DbSpaceActivity.* FROM DbSpaceActivity LEFT JOIN DbActivityAsset ON DbActivityAsset.activityId = DbSpaceActivity.activityId WHERE assetId = ? ORDER BY created_at ASC";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creator_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
      final int _cursorIndexOfLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "likes");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
      final List<DbSpaceActivity> _result = new ArrayList<DbSpaceActivity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DbSpaceActivity _item;
        _item = new DbSpaceActivity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.creatorId = _cursor.getLong(_cursorIndexOfCreatorId);
        _item.createdAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfCaption)) {
          _item.caption = null;
        } else {
          _item.caption = _cursor.getString(_cursorIndexOfCaption);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLikes)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLikes);
        }
        _item.likes = DataConverter.restoreLongList(_tmp);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.tagId = _cursor.getLong(_cursorIndexOfTagId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds comments to the lists already in _map, keyed by activityId. The caller must put an empty
   * list under each id beforehand, because comments for ids not in the map are dropped.
   */
  private void __fetchRelationshipDbSpaceCommentAscnLorrirenRepositoryPersistentSpaceDbSpaceComment(
      final HashMap<Long, ArrayList<DbSpaceComment>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // With no keys there is nothing to query, so the method returns before building any SQL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one statement: query in batches of at most 999 keys.
    if (_map.size() > 999) {
      // For example, 2,100 keys run as chunks of 999, 999 and 102. Each chunk map holds the
      // caller's own list objects, so comments found in the recursive calls end up in _map.
      HashMap<Long, ArrayList<DbSpaceComment>> _tmpInnerMap = new HashMap<Long, ArrayList<DbSpaceComment>>(999);
      int _tmpIndex = 0;
      for (Long _mapKey : __mapKeySet) {
        _tmpInnerMap.put(_mapKey, _map.get(_mapKey));
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDbSpaceCommentAscnLorrirenRepositoryPersistentSpaceDbSpaceComment(_tmpInnerMap);
          _tmpInnerMap = new HashMap<Long, ArrayList<DbSpaceComment>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDbSpaceCommentAscnLorrirenRepositoryPersistentSpaceDbSpaceComment(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `id`,`activityId`,`spaceId`,`creatorId`,`replyTo`,`content` FROM `DbSpaceComment` WHERE `activityId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends _inputSize comma-separated ? marks, one for each key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Iterates the same key set that sized the placeholders, so the number of binds matches the
    // number of ? marks.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "activityId");
      // If the result has no activityId column, the method returns early and the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceId");
      final int _cursorIndexOfCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorId");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "replyTo");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Only comments whose activityId is a key in the map are built and added.
          final ArrayList<DbSpaceComment> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final DbSpaceComment _item_1;
            _item_1 = new DbSpaceComment();
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            _item_1.activityId = _cursor.getLong(_cursorIndexOfActivityId);
            _item_1.spaceId = _cursor.getLong(_cursorIndexOfSpaceId);
            _item_1.creatorId = _cursor.getLong(_cursorIndexOfCreatorId);
            _item_1.replyTo = _cursor.getLong(_cursorIndexOfReplyTo);
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _item_1.content = null;
            } else {
              _item_1.content = _cursor.getString(_cursorIndexOfContent);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Reports that this DAO needs no type converters, since its conversions call DataConverter
   * directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
