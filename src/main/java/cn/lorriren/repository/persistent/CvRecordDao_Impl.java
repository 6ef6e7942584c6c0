/*
 * Reads and writes DbCvRecord rows in the DbCvRecord table through Room's runtime helpers. Both
 * insert overloads and update wrap their adapter call in begin, setTransactionSuccessful and end
 * on the shared __db handle. The two read methods acquire a pooled RoomSQLiteQuery, bind asset
 * ids, and map each cursor row column by column into a new DbCvRecord. Booleans travel as 1/0
 * integers and the version fields as integers, so writes and reads must keep the same
 * column-to-field pairing.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CvRecordDao_Impl extends CvRecordDao {
    /**
     * Database handle shared by every method here; all writes open and close their transactions on
     * it.
     */
    public final RoomDatabase __db;
    /**
     * Built once per DAO instance; it takes its SQL from createQuery and fills the placeholders
     * through bind for each entity passed in.
     */
    public final EntityInsertionAdapter<DbCvRecord> __insertionAdapterOfDbCvRecord;
    /**
     * Used only by update; its bind fills eight SET values plus a ninth WHERE key.
     */
    public final EntityDeletionOrUpdateAdapter<DbCvRecord> __updateAdapterOfDbCvRecord;

    public CvRecordDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDbCvRecord = new EntityInsertionAdapter<DbCvRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes with an existing row on a unique or
                // primary-key constraint replaces the old row instead of failing. Insert therefore
                // also acts as an overwrite.
                return "INSERT OR REPLACE INTO `DbCvRecord` (`assetId`,`isBitmapDecodeNull`,`isPorn`,`isSimilarity`,`cloudFaceVersion`,`cloudOcrVersion`,`localFaceVersion`,`localC1Version`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbCvRecord dbCvRecord) {
                // A null id is bound as SQL NULL through bindNull, so bindString is never called
                // with null.
                String assetId = dbCvRecord.assetId;
                if (assetId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetId);
                }
                // Booleans are stored as 1 or 0. For example, isPorn=true binds 1, and query reads
                // it back as getInt(...) != 0, which gives true.
                supportSQLiteStatement.bindLong(2, dbCvRecord.isBitmapDecodeNull ? 1L : 0L);
                supportSQLiteStatement.bindLong(3, dbCvRecord.isPorn ? 1L : 0L);
                supportSQLiteStatement.bindLong(4, dbCvRecord.isSimilarity ? 1L : 0L);
                // The int version fields widen to long for bindLong, and the read paths narrow
                // them back with getInt.
                supportSQLiteStatement.bindLong(5, dbCvRecord.cloudFaceVersion);
                supportSQLiteStatement.bindLong(6, dbCvRecord.cloudOcrVersion);
                supportSQLiteStatement.bindLong(7, dbCvRecord.localFaceVersion);
                supportSQLiteStatement.bindLong(8, dbCvRecord.localC1Version);
            }
        };
        this.__updateAdapterOfDbCvRecord = new EntityDeletionOrUpdateAdapter<DbCvRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // Placeholders 1–8 carry the new column values and placeholder 9 is the key. OR
                // REPLACE lets the update overwrite another row whose unique values it would
                // otherwise clash with.
                return "UPDATE OR REPLACE `DbCvRecord` SET `assetId` = ?,`isBitmapDecodeNull` = ?,`isPorn` = ?,`isSimilarity` = ?,`cloudFaceVersion` = ?,`cloudOcrVersion` = ?,`localFaceVersion` = ?,`localC1Version` = ? WHERE `assetId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbCvRecord dbCvRecord) {
                String assetId = dbCvRecord.assetId;
                if (assetId == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetId);
                }
                supportSQLiteStatement.bindLong(2, dbCvRecord.isBitmapDecodeNull ? 1L : 0L);
                supportSQLiteStatement.bindLong(3, dbCvRecord.isPorn ? 1L : 0L);
                supportSQLiteStatement.bindLong(4, dbCvRecord.isSimilarity ? 1L : 0L);
                supportSQLiteStatement.bindLong(5, dbCvRecord.cloudFaceVersion);
                supportSQLiteStatement.bindLong(6, dbCvRecord.cloudOcrVersion);
                supportSQLiteStatement.bindLong(7, dbCvRecord.localFaceVersion);
                supportSQLiteStatement.bindLong(8, dbCvRecord.localC1Version);
                // Key for the WHERE clause
                String whereAssetId = dbCvRecord.assetId;
                // The key comes from the same assetId as placeholder 1, so update rewrites the
                // other columns of the row with that id and cannot rename it. A null id binds
                // NULL, and `assetId = NULL` matches no row in SQL.
                if (whereAssetId == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, whereAssetId);
                }
            }
        };
    }

    @Override
    public long insert(DbCvRecord dbCvRecord) {
        // This is Room's check that the blocking call is not running inside a suspending
        // transaction; it throws if it is.
        this.__db.assertNotSuspendingTransaction();
        // The transaction is committed only if setTransactionSuccessful runs before endTransaction
        // in finally. If the adapter throws, the insert is rolled back.
        this.__db.beginTransaction();
        try {
            // Returns the rowid SQLite assigns to the written row.
            long insertAndReturnId = this.__insertionAdapterOfDbCvRecord.insertAndReturnId(dbCvRecord);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<DbCvRecord> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // All rows go in one transaction, and the ids come back in list order. An exception
            // partway through rolls back the rows already written.
            List<Long> insertAndReturnIdsList = this.__insertionAdapterOfDbCvRecord.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(DbCvRecord dbCvRecord) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds and executes the UPDATE. The count of rows it affects is not used here.
            this.__updateAdapterOfDbCvRecord.handle(dbCvRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public DbCvRecord query(String assetId) {
        DbCvRecord dbCvRecord;
        // Takes a pooled query object sized for one argument. It must be released in finally so it
        // returns to the pool.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM DbCvRecord WHERE assetId = ?", 1);
        if (assetId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, assetId);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor is used in place with no copy and no cancellation signal, and it stays open
        // until the finally block.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are resolved by name once, so the column order of SELECT * does not matter.
            // A missing column throws instead of reading the wrong data.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "assetId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "isBitmapDecodeNull");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "isPorn");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "isSimilarity");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "cloudFaceVersion");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "cloudOcrVersion");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "localFaceVersion");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "localC1Version");
            // Only the first row is mapped and any further rows are ignored. If no row matches,
            // the method returns null.
            if (query.moveToFirst()) {
                dbCvRecord = new DbCvRecord();
                if (query.isNull(columnIndex)) {
                    dbCvRecord.assetId = null;
                } else {
                    dbCvRecord.assetId = query.getString(columnIndex);
                }
                // Any non-zero stored value reads as true, and only 0 reads as false.
                dbCvRecord.isBitmapDecodeNull = query.getInt(columnIndex2) != 0;
                dbCvRecord.isPorn = query.getInt(columnIndex3) != 0;
                dbCvRecord.isSimilarity = query.getInt(columnIndex4) != 0;
                dbCvRecord.cloudFaceVersion = query.getInt(columnIndex5);
                dbCvRecord.cloudOcrVersion = query.getInt(columnIndex6);
                dbCvRecord.localFaceVersion = query.getInt(columnIndex7);
                dbCvRecord.localC1Version = query.getInt(columnIndex8);
            } else {
                dbCvRecord = null;
            }
            return dbCvRecord;
        } finally {
            // The cursor is closed before the query object goes back to the pool, on both the
            // success and the exception paths.
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<DbCvRecord> queryBatch(List<String> list) {
        // Adds one placeholder per list element. For a list of 3 ids the SQL becomes `SELECT *
        // FROM DbCvRecord WHERE assetId in (?,?,?)`.
        StringBuilder newStringBuilder = new StringBuilder();
        newStringBuilder.append("SELECT * FROM DbCvRecord WHERE assetId in (");
        int size = list.size();
        StringUtil.appendPlaceholders(newStringBuilder, size);
        newStringBuilder.append(")");
        // The argument slot count has to equal the number of placeholders appended above.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size + 0);
        // SQLite bind indices start at 1, so the n-th list element binds to placeholder n.
        int index = 1;
        for (String assetId : list) {
            if (assetId == null) {
                acquire.bindNull(index);
            } else {
                acquire.bindString(index, assetId);
            }
            index++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "assetId");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "isBitmapDecodeNull");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "isPorn");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "isSimilarity");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "cloudFaceVersion");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "cloudOcrVersion");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "localFaceVersion");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "localC1Version");
            // Sized to the row count. Without ORDER BY the rows arrive in SQLite's order, not the
            // order of the list. Ids with no row are simply absent, and a repeated id in the list
            // does not repeat rows.
            ArrayList<DbCvRecord> arrayList = new ArrayList<>(query.getCount());
            // The cursor starts before the first row, so moveToNext visits every row exactly once.
            while (query.moveToNext()) {
                DbCvRecord dbCvRecord = new DbCvRecord();
                if (query.isNull(columnIndex)) {
                    dbCvRecord.assetId = null;
                } else {
                    dbCvRecord.assetId = query.getString(columnIndex);
                }
                dbCvRecord.isBitmapDecodeNull = query.getInt(columnIndex2) != 0;
                dbCvRecord.isPorn = query.getInt(columnIndex3) != 0;
                dbCvRecord.isSimilarity = query.getInt(columnIndex4) != 0;
                dbCvRecord.cloudFaceVersion = query.getInt(columnIndex5);
                dbCvRecord.cloudOcrVersion = query.getInt(columnIndex6);
                dbCvRecord.localFaceVersion = query.getInt(columnIndex7);
                dbCvRecord.localC1Version = query.getInt(columnIndex8);
                arrayList.add(dbCvRecord);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns an empty list because every DbCvRecord column is a String, boolean or int, and these
     * bind directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
