/*
 * Stores face-to-cluster links as (faceId, clusterId) rows in the Room table DbFaceCluster.
 * Inserts skip pairs that collide with an existing row, updates locate a row by both ids, and
 * upsert runs insert then update inside one outer transaction. Lookups acquire a pooled query, map
 * rows through columns found by name, and release query and cursor in finally; deleteAll reuses
 * one shared compiled statement.
 */
package cn.lorriren.repository.persistent;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FaceClusterRelationDao_Impl extends FaceClusterRelationDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<DbFaceCluster> __insertionAdapterOfDbFaceCluster;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final EntityDeletionOrUpdateAdapter<DbFaceCluster> __updateAdapterOfDbFaceCluster;

    public FaceClusterRelationDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfDbFaceCluster = new EntityInsertionAdapter<DbFaceCluster>(roomDatabase) {

            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // OR IGNORE means a pair that violates a unique constraint is skipped silently
                // while the rest of the batch still goes in.
                return "INSERT OR IGNORE INTO `DbFaceCluster` (`faceId`,`clusterId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbFaceCluster dbFaceCluster) {
                supportSQLiteStatement.bindLong(1, dbFaceCluster.faceId);
                supportSQLiteStatement.bindLong(2, dbFaceCluster.clusterId);
            }
        };
        this.__updateAdapterOfDbFaceCluster = new EntityDeletionOrUpdateAdapter<DbFaceCluster>(roomDatabase) {

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // SET and WHERE both take faceId and clusterId, so the row located by the pair
                // receives that same pair. OR IGNORE skips a row whose update would break a
                // constraint.
                return "UPDATE OR IGNORE `DbFaceCluster` SET `faceId` = ?,`clusterId` = ? WHERE `faceId` = ? AND `clusterId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, DbFaceCluster dbFaceCluster) {
                supportSQLiteStatement.bindLong(1, dbFaceCluster.faceId);
                supportSQLiteStatement.bindLong(2, dbFaceCluster.clusterId);
                // Indices 3 and 4 repeat the pair for the WHERE clause.
                supportSQLiteStatement.bindLong(3, dbFaceCluster.faceId);
                supportSQLiteStatement.bindLong(4, dbFaceCluster.clusterId);
            }
        };
        // Compiles the DELETE once and hands it out through acquire and release, so repeated
        // deleteAll calls reuse the same statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {

            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // SQLite table names are case-insensitive, so DBFACECLUSTER names the same table
                // as DbFaceCluster.
                return "DELETE FROM DBFACECLUSTER";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // cn.lorriren.repository.persistent.FaceClusterRelationDao
    public void insert(DbFaceCluster... dbFaceClusterArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfDbFaceCluster.insert(dbFaceClusterArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.FaceClusterRelationDao
    public void update(DbFaceCluster... dbFaceClusterArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfDbFaceCluster.handleMultiple(dbFaceClusterArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // cn.lorriren.repository.persistent.FaceClusterRelationDao
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released only after endTransaction
        // in the finally block, so it is returned even if the delete throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(acquire);
        }
    }

    @Override // cn.lorriren.repository.persistent.FaceClusterRelationDao
    public DbFaceCluster getClusterIdByFaceId(long faceId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbFaceCluster WHERE faceId=?", 1);
        query.bindLong(1, faceId);
        this.__db.assertNotSuspendingTransaction();
        DbFaceCluster dbFaceCluster = null;
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(cursor, "faceId");
            int cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(cursor, "clusterId");
            // Only the first row is read. If several rows share this faceId the rest are ignored,
            // and with no row the method returns null.
            if (cursor.moveToFirst()) {
                dbFaceCluster = new DbFaceCluster();
                dbFaceCluster.faceId = cursor.getLong(cursorIndexOfFaceId);
                dbFaceCluster.clusterId = cursor.getLong(cursorIndexOfClusterId);
            }
            return dbFaceCluster;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.FaceClusterRelationDao
    public List<DbFaceCluster> getFaceIdsByClusterId(long clusterId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DbFaceCluster WHERE clusterId=?", 1);
        query.bindLong(1, clusterId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int cursorIndexOfFaceId = CursorUtil.getColumnIndexOrThrow(cursor, "faceId");
            int cursorIndexOfClusterId = CursorUtil.getColumnIndexOrThrow(cursor, "clusterId");
            // A cluster with no faces yields an empty list, not null.
            ArrayList<DbFaceCluster> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DbFaceCluster dbFaceCluster = new DbFaceCluster();
                dbFaceCluster.faceId = cursor.getLong(cursorIndexOfFaceId);
                dbFaceCluster.clusterId = cursor.getLong(cursorIndexOfClusterId);
                arrayList.add(dbFaceCluster);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // cn.lorriren.repository.persistent.FaceClusterRelationDao
    public void upsert(DbFaceCluster... dbFaceClusterArr) {
        // The outer transaction makes insert and update one unit. Their own begin and end calls
        // nest inside it, so nothing commits until this endTransaction, and an exception from
        // update also undoes the inserts.
        this.__db.beginTransaction();
        try {
            super.upsert(dbFaceClusterArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
