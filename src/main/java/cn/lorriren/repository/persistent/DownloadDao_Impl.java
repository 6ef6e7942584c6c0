/*
 * Stores download items in the Room table DbDownloadItem using hand-bound SQLite statements.
 * Writes go either through two entity adapters (insert-or-replace, and update matched by
 * requestId) or through statements built per call with one placeholder per list element. Each
 * write runs in its own transaction, so a batch commits or rolls back as a whole. Reads acquire a
 * pooled RoomSQLiteQuery, map each cursor row to a new DbDownloadItem through columns looked up by
 * name, and release query and cursor in finally. itemGetOb wraps a row count in a Flowable that
 * Room re-queries whenever the table changes.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

public final class DownloadDao_Impl implements DownloadDao {
    /**
     * Database every method runs against; it owns the transactions and the table invalidation
     * tracking that the Flowable in itemGetOb depends on.
     */
    public final RoomDatabase __db;
    /**
     * Compiles its INSERT once and binds each item to it in turn; within this class only
     * itemInsert uses it.
     */
    public final EntityInsertionAdapter<DbDownloadItem> __insertionAdapterOfDbDownloadItem;
    /**
     * Used by itemUpdate; locates each row through the item's requestId.
     */
    public final EntityDeletionOrUpdateAdapter<DbDownloadItem> __updateAdapterOfDbDownloadItem;

    public DownloadDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDbDownloadItem = new EntityInsertionAdapter<DbDownloadItem>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // OR REPLACE means an item that collides with an existing row on a unique
                // constraint makes SQLite drop the old row and insert this one, so re-inserting a
                // stored download overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `DbDownloadItem` (`assetId`,`downloadId`,`requestId`,`sourcePath`,`state`,`errCode`,`errMsg`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbDownloadItem dbDownloadItem) {
                // Placeholders are 1-based and follow the column order of the INSERT above. The
                // three text fields go in as SQL NULL when unset, while downloadId, requestId,
                // state and errCode are bound directly as integers.
                String assetId = dbDownloadItem.assetId;
                if (assetId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetId);
                }
                supportSQLiteStatement.bindLong(2, dbDownloadItem.downloadId);
                supportSQLiteStatement.bindLong(3, dbDownloadItem.requestId);
                String sourcePath = dbDownloadItem.sourcePath;
                if (sourcePath == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sourcePath);
                }
                supportSQLiteStatement.bindLong(5, dbDownloadItem.state);
                supportSQLiteStatement.bindLong(6, dbDownloadItem.errCode);
                String errMsg = dbDownloadItem.errMsg;
                if (errMsg == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, errMsg);
                }
            }
        };
        this.__updateAdapterOfDbDownloadItem = new EntityDeletionOrUpdateAdapter<DbDownloadItem>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // OR ABORT makes a constraint violation throw out of itemUpdate before
                // setTransactionSuccessful, so the whole batch rolls back. All seven columns are
                // rewritten, not only the changed ones.
                return "UPDATE OR ABORT `DbDownloadItem` SET `assetId` = ?,`downloadId` = ?,`requestId` = ?,`sourcePath` = ?,`state` = ?,`errCode` = ?,`errMsg` = ? WHERE `requestId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbDownloadItem dbDownloadItem) {
                String assetId = dbDownloadItem.assetId;
                if (assetId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetId);
                }
                supportSQLiteStatement.bindLong(2, dbDownloadItem.downloadId);
                supportSQLiteStatement.bindLong(3, dbDownloadItem.requestId);
                String sourcePath = dbDownloadItem.sourcePath;
                if (sourcePath == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sourcePath);
                }
                supportSQLiteStatement.bindLong(5, dbDownloadItem.state);
                supportSQLiteStatement.bindLong(6, dbDownloadItem.errCode);
                String errMsg = dbDownloadItem.errMsg;
                if (errMsg == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, errMsg);
                }
                // Placeholder 8 is the WHERE key, so a row is found by the item's own requestId.
                // An item whose requestId is not stored updates nothing, and the requestId column
                // is written back with the same value it is matched on.
                supportSQLiteStatement.bindLong(8, dbDownloadItem.requestId);
            }
        };
    }

    /**
     * Empty because every column maps straight to a string or an integer, so no type converters
     * are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public void itemInsert(List<DbDownloadItem> list) {
        // Room fails fast here when a suspending (coroutine) transaction is active on this
        // database.
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. If any row throws, endTransaction runs without
        // setTransactionSuccessful and every row of the batch rolls back; N rows also cost one
        // commit rather than N.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbDownloadItem.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public void itemUpdate(List<DbDownloadItem> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per item; an item whose requestId matches no row
            // is skipped without error.
            this.__updateAdapterOfDbDownloadItem.handleMultiple(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public void itemUpdateState(List<Long> list, int state) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is built per call because the IN list needs one placeholder per id. For state 3
        // and ids [5, 9] the text is UPDATE DbDownloadItem SET state = ? WHERE requestId in (?,?),
        // with 3 bound at index 1, 5 at index 2 and 9 at index 3.
        StringBuilder newStringBuilder = new StringBuilder();
        newStringBuilder.append("UPDATE DbDownloadItem SET state = ");
        newStringBuilder.append("?");
        newStringBuilder.append(" WHERE requestId in (");
        // An empty list appends no placeholders and yields in (), which SQLite accepts and which
        // matches no row.
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, state);
        // Ids start at index 2 because index 1 already holds the state.
        int index = 2;
        for (Long requestId : list) {
            // A null id is bound as NULL, and requestId in (NULL) never matches a row, so null
            // entries change nothing.
            if (requestId == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, requestId);
            }
            index++;
        }
        // The statement is compiled before the transaction begins but executed inside it, so the
        // update commits as one unit.
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of affected rows, which is discarded here.
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public void itemDelete(List<Long> list) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = new StringBuilder();
        // Removes every row whose requestId is listed, whatever its state; itemDeleteById
        // additionally requires a matching state.
        newStringBuilder.append("DELETE FROM DbDownloadItem WHERE requestId IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        // There is no leading parameter here, so ids bind from index 1.
        int index = 1;
        for (Long requestId : list) {
            if (requestId == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, requestId);
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public void itemDeleteByAsset(List<String> list, int state) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = new StringBuilder();
        // Both conditions must hold. For state 2 and asset ids ["a", "b"], a row with assetId "a"
        // and state 1 is kept.
        newStringBuilder.append("DELETE FROM DbDownloadItem WHERE state=");
        newStringBuilder.append("?");
        newStringBuilder.append(" AND assetId IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, state);
        int index = 2;
        for (String assetId : list) {
            // A null asset id binds NULL and matches nothing, including rows whose assetId is
            // NULL, because IN never treats NULL as equal.
            if (assetId == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindString(index, assetId);
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public void itemDeleteById(List<Long> list, int state) {
        this.__db.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = new StringBuilder();
        // Same shape as itemDeleteByAsset but keyed on requestId: the state binds at index 1 and
        // the ids from index 2.
        newStringBuilder.append("DELETE FROM DbDownloadItem WHERE state=");
        newStringBuilder.append("?");
        newStringBuilder.append(" AND requestId IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.__db.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, state);
        int index = 2;
        for (Long requestId : list) {
            if (requestId == null) {
                compileStatement.bindNull(index);
            } else {
                compileStatement.bindLong(index, requestId);
            }
            index++;
        }
        this.__db.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public List<DbDownloadItem> getItems(List<Long> list) {
        StringBuilder newStringBuilder = new StringBuilder();
        // Reads run without a transaction. The text gets one placeholder per id, and the query
        // below is acquired with exactly that many arguments so its bind slots line up.
        newStringBuilder.append("SELECT * FROM DbDownloadItem WHERE requestId in (");
        int size = list.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // acquire takes the query object from Room's shared pool; the release in finally returns
        // it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        int index = 1;
        for (Long requestId : list) {
            if (requestId == null) {
                query.bindNull(index);
            } else {
                query.bindLong(index, requestId);
            }
            index++;
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal; the cursor
        // stays open until the finally block.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Columns are located by name once, before the loop, so the mapping does not depend on
            // the table's column order. A missing column throws here before any row is read.
            int cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(cursor, "assetId");
            int cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            int cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
            int cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(cursor, "sourcePath");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(cursor, "errCode");
            int cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(cursor, "errMsg");
            // getCount sizes the list to the exact result. There is no ORDER BY, so rows come back
            // in SQLite's order, and an id listed twice still yields its row once because IN tests
            // membership.
            ArrayList<DbDownloadItem> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbDownloadItem dbDownloadItem = new DbDownloadItem();
                // Only the three text columns are checked for NULL, and those come back as Java
                // null.
                if (cursor.isNull(cursorIndexOfAssetId)) {
                    dbDownloadItem.assetId = null;
                } else {
                    dbDownloadItem.assetId = cursor.getString(cursorIndexOfAssetId);
                }
                dbDownloadItem.downloadId = cursor.getLong(cursorIndexOfDownloadId);
                dbDownloadItem.requestId = cursor.getLong(cursorIndexOfRequestId);
                if (cursor.isNull(cursorIndexOfSourcePath)) {
                    dbDownloadItem.sourcePath = null;
                } else {
                    dbDownloadItem.sourcePath = cursor.getString(cursorIndexOfSourcePath);
                }
                dbDownloadItem.state = cursor.getInt(cursorIndexOfState);
                dbDownloadItem.errCode = cursor.getInt(cursorIndexOfErrCode);
                if (cursor.isNull(cursorIndexOfErrMsg)) {
                    dbDownloadItem.errMsg = null;
                } else {
                    dbDownloadItem.errMsg = cursor.getString(cursorIndexOfErrMsg);
                }
                arrayList.add(dbDownloadItem);
            }
            // An id with no stored row is simply absent, so the result can be shorter than the
            // input list.
            return arrayList;
        } finally {
            // The cursor is closed before the query is released, and both happen even when mapping
            // throws, so neither the cursor nor the pooled query is left held.
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public List<DbDownloadItem> getItems() {
        // Takes no arguments; the whole table is read and mapped the same way as in
        // getItems(List).
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbDownloadItem", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(cursor, "assetId");
            int cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            int cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
            int cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(cursor, "sourcePath");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(cursor, "errCode");
            int cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(cursor, "errMsg");
            ArrayList<DbDownloadItem> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbDownloadItem dbDownloadItem = new DbDownloadItem();
                if (cursor.isNull(cursorIndexOfAssetId)) {
                    dbDownloadItem.assetId = null;
                } else {
                    dbDownloadItem.assetId = cursor.getString(cursorIndexOfAssetId);
                }
                dbDownloadItem.downloadId = cursor.getLong(cursorIndexOfDownloadId);
                dbDownloadItem.requestId = cursor.getLong(cursorIndexOfRequestId);
                if (cursor.isNull(cursorIndexOfSourcePath)) {
                    dbDownloadItem.sourcePath = null;
                } else {
                    dbDownloadItem.sourcePath = cursor.getString(cursorIndexOfSourcePath);
                }
                dbDownloadItem.state = cursor.getInt(cursorIndexOfState);
                dbDownloadItem.errCode = cursor.getInt(cursorIndexOfErrCode);
                if (cursor.isNull(cursorIndexOfErrMsg)) {
                    dbDownloadItem.errMsg = null;
                } else {
                    dbDownloadItem.errMsg = cursor.getString(cursorIndexOfErrMsg);
                }
                arrayList.add(dbDownloadItem);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public List<DbDownloadItem> getItemsByAssetIds(List<String> list) {
        StringBuilder newStringBuilder = new StringBuilder();
        // Same as getItems(List) but matched on assetId, so one asset id returns several rows if
        // several stored items carry it.
        newStringBuilder.append("SELECT * FROM DbDownloadItem WHERE assetId in (");
        int size = list.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        int index = 1;
        for (String assetId : list) {
            if (assetId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, assetId);
            }
            index++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(cursor, "assetId");
            int cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            int cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
            int cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(cursor, "sourcePath");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(cursor, "errCode");
            int cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(cursor, "errMsg");
            ArrayList<DbDownloadItem> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbDownloadItem dbDownloadItem = new DbDownloadItem();
                if (cursor.isNull(cursorIndexOfAssetId)) {
                    dbDownloadItem.assetId = null;
                } else {
                    dbDownloadItem.assetId = cursor.getString(cursorIndexOfAssetId);
                }
                dbDownloadItem.downloadId = cursor.getLong(cursorIndexOfDownloadId);
                dbDownloadItem.requestId = cursor.getLong(cursorIndexOfRequestId);
                if (cursor.isNull(cursorIndexOfSourcePath)) {
                    dbDownloadItem.sourcePath = null;
                } else {
                    dbDownloadItem.sourcePath = cursor.getString(cursorIndexOfSourcePath);
                }
                dbDownloadItem.state = cursor.getInt(cursorIndexOfState);
                dbDownloadItem.errCode = cursor.getInt(cursorIndexOfErrCode);
                if (cursor.isNull(cursorIndexOfErrMsg)) {
                    dbDownloadItem.errMsg = null;
                } else {
                    dbDownloadItem.errMsg = cursor.getString(cursorIndexOfErrMsg);
                }
                arrayList.add(dbDownloadItem);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public List<DbDownloadItem> itemQuery(int state) {
        // The state is bound as a parameter rather than written into the SQL, so one query text
        // serves every state.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbDownloadItem WHERE state=?", 1);
        query.bindLong(1, state);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(cursor, "assetId");
            int cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            int cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
            int cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(cursor, "sourcePath");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(cursor, "errCode");
            int cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(cursor, "errMsg");
            ArrayList<DbDownloadItem> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbDownloadItem dbDownloadItem = new DbDownloadItem();
                if (cursor.isNull(cursorIndexOfAssetId)) {
                    dbDownloadItem.assetId = null;
                } else {
                    dbDownloadItem.assetId = cursor.getString(cursorIndexOfAssetId);
                }
                dbDownloadItem.downloadId = cursor.getLong(cursorIndexOfDownloadId);
                dbDownloadItem.requestId = cursor.getLong(cursorIndexOfRequestId);
                if (cursor.isNull(cursorIndexOfSourcePath)) {
                    dbDownloadItem.sourcePath = null;
                } else {
                    dbDownloadItem.sourcePath = cursor.getString(cursorIndexOfSourcePath);
                }
                dbDownloadItem.state = cursor.getInt(cursorIndexOfState);
                dbDownloadItem.errCode = cursor.getInt(cursorIndexOfErrCode);
                if (cursor.isNull(cursorIndexOfErrMsg)) {
                    dbDownloadItem.errMsg = null;
                } else {
                    dbDownloadItem.errMsg = cursor.getString(cursorIndexOfErrMsg);
                }
                arrayList.add(dbDownloadItem);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public List<DbDownloadItem> itemQueryByLimit(int state, int limit) {
        // LIMIT is bound as the second parameter. With no ORDER BY, which rows are returned is
        // left to SQLite: for limit 10 and 25 rows in that state, some 10 of them come back.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbDownloadItem WHERE state=? LIMIT ?", 2);
        query.bindLong(1, state);
        query.bindLong(2, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(cursor, "assetId");
            int cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
            int cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(cursor, "requestId");
            int cursorIndexOfSourcePath = CursorUtil.getColumnIndexOrThrow(cursor, "sourcePath");
            int cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int cursorIndexOfErrCode = CursorUtil.getColumnIndexOrThrow(cursor, "errCode");
            int cursorIndexOfErrMsg = CursorUtil.getColumnIndexOrThrow(cursor, "errMsg");
            ArrayList<DbDownloadItem> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbDownloadItem dbDownloadItem = new DbDownloadItem();
                if (cursor.isNull(cursorIndexOfAssetId)) {
                    dbDownloadItem.assetId = null;
                } else {
                    dbDownloadItem.assetId = cursor.getString(cursorIndexOfAssetId);
                }
                dbDownloadItem.downloadId = cursor.getLong(cursorIndexOfDownloadId);
                dbDownloadItem.requestId = cursor.getLong(cursorIndexOfRequestId);
                if (cursor.isNull(cursorIndexOfSourcePath)) {
                    dbDownloadItem.sourcePath = null;
                } else {
                    dbDownloadItem.sourcePath = cursor.getString(cursorIndexOfSourcePath);
                }
                dbDownloadItem.state = cursor.getInt(cursorIndexOfState);
                dbDownloadItem.errCode = cursor.getInt(cursorIndexOfErrCode);
                if (cursor.isNull(cursorIndexOfErrMsg)) {
                    dbDownloadItem.errMsg = null;
                } else {
                    dbDownloadItem.errMsg = cursor.getString(cursorIndexOfErrMsg);
                }
                arrayList.add(dbDownloadItem);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.DownloadDao
    public Flowable<Integer> itemGetOb() {
        // The query is acquired once and reused by every re-run of the callable below, so it is
        // released in finalize rather than after each call.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DbDownloadItem", 0);
        // RxRoom watches the DbDownloadItem table and runs call again each time Room reports a
        // change to it, emitting a fresh count. The false argument means the query does not run
        // inside a transaction.
        return RxRoom.createFlowable(this.__db, false, new String[]{"DbDownloadItem"}, new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                Integer num;
                Cursor cursor = DBUtil.query(DownloadDao_Impl.this.__db, query, false, null);
                try {
                    // COUNT(*) yields one row. An empty cursor or a NULL value leaves num null.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        num = null;
                    } else {
                        num = Integer.valueOf(cursor.getInt(0));
                    }
                    return num;
                } finally {
                    cursor.close();
                }
            }

            // Runs when the callable is garbage collected, which ties the pooled query's lifetime
            // to the Flowable's callable.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }
}
