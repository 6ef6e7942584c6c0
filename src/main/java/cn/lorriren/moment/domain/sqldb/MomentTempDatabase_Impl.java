/*
 * Room's concrete database for the two tables MomentAsset and AssetPeople. createOpenHelper wires
 * a RoomOpenHelper delegate that creates, drops and checks the schema and passes lifecycle events
 * to the registered callbacks. The invalidation tracker watches the same two tables, and
 * clearAllTables empties both in one transaction. Each DAO getter builds its DAO once, on first
 * use; getMomentDao builds an AssetPeopleDao and getPeopleDao a MomentAssetDao.
 */
package cn.lorriren.moment.domain.sqldb;

import android.content.Context;

import moment.db.AbstractDao;
import moment.db.AbstractMomentDao;
import moment.db.AssetPeopleDao;
import moment.db.MomentAssetDao;

import app.util2.StringHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class MomentTempDatabase_Impl extends MomentTempDatabase {
    /**
     * Set lazily by getPeopleDao; volatile so that the unlocked null check in the getter sees a
     * DAO built by another thread.
     */
    public volatile AbstractMomentDao peopleDao;
    /**
     * Set lazily by getMomentDao; volatile for the same reason.
     */
    public volatile AbstractDao momentDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 6 is the schema version the delegate reports to RoomOpenHelper.
        RoomOpenHelper room_master_table = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override // RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Passes the DDL for MomentAsset with assetId as primary key, its creationTime
                // index, AssetPeople keyed by assetId then peopleId, and Room's room_master_table.
                StringHelper.execAllSql(db, "CREATE TABLE IF NOT EXISTS `MomentAsset` (`assetId` TEXT NOT NULL, `mime` TEXT, `creationTime` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `score` REAL NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `hasMe` INTEGER NOT NULL, `hasTagScreenshot` INTEGER NOT NULL, `hasTagBaby` INTEGER NOT NULL, `hasTagBeach` INTEGER NOT NULL, `hasTagBuilding` INTEGER NOT NULL, `hasTagCar` INTEGER NOT NULL, `hasTagCartoon` INTEGER NOT NULL, `hasTagCat` INTEGER NOT NULL, `hasTagDog` INTEGER NOT NULL, `hasTagFlower` INTEGER NOT NULL, `hasTagFood` INTEGER NOT NULL, `hasTagGroup` INTEGER NOT NULL, `hasTagHill` INTEGER NOT NULL, `hasTagIndoor` INTEGER NOT NULL, `hasTagLake` INTEGER NOT NULL, `hasTagNightscape` INTEGER NOT NULL, `hasTagSelfie` INTEGER NOT NULL, `hasTagSky` INTEGER NOT NULL, `hasTagStatue` INTEGER NOT NULL, `hasTagStreet` INTEGER NOT NULL, `hasTagSunset` INTEGER NOT NULL, `hasTagText` INTEGER NOT NULL, `hasTagTree` INTEGER NOT NULL, `hasTagOther` INTEGER NOT NULL, `hasTagIdCard` INTEGER NOT NULL, `hasTagBankCard` INTEGER NOT NULL, `hasTagBigFace` INTEGER NOT NULL, PRIMARY KEY(`assetId`))", "CREATE INDEX IF NOT EXISTS `index_MomentAsset_creationTime` ON `MomentAsset` (`creationTime`)", "CREATE TABLE IF NOT EXISTS `AssetPeople` (`assetId` TEXT NOT NULL, `peopleId` INTEGER NOT NULL, `peopleName` TEXT, `peopleType` INTEGER NOT NULL, PRIMARY KEY(`assetId`, `peopleId`))", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into the fixed master-table row with id 42; it equals
                // the first hash given after the delegate, and RoomOpenHelper compares the two
                // when it opens an existing database.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a9e3ac8ca43419cfa2861c1d33852fd')");
            }

            @Override // RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops both tables, then tells each registered callback that a destructive
                // migration took place.
                db.execSQL("DROP TABLE IF EXISTS `MomentAsset`");
                db.execSQL("DROP TABLE IF EXISTS `AssetPeople`");
                List<RoomDatabase.Callback> callbacks = MomentTempDatabase_Impl.this.mCallbacks;
                // mCallbacks may be null when no callback was registered.
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        MomentTempDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = MomentTempDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        MomentTempDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is set up on this
                // connection, and the callbacks run last so they see an open, tracked database.
                MomentTempDatabase_Impl.this.mDatabase = db;
                MomentTempDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = MomentTempDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        MomentTempDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected MomentAsset schema of 36 columns: 35 are put here, and the last,
                // hasTagBigFace, is added by the helper below. Column arguments are name, SQL
                // type, NOT NULL, primary-key position (0 for none) and default value, then the
                // created-from flag.
                HashMap momentColumns = new HashMap(36);
                momentColumns.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                momentColumns.put("mime", new TableInfo.Column("mime", "TEXT", false, 0, null, 1));
                momentColumns.put("creationTime", new TableInfo.Column("creationTime", "TEXT", false, 0, null, 1));
                momentColumns.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                momentColumns.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                momentColumns.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                momentColumns.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                momentColumns.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
                momentColumns.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                momentColumns.put("hasMe", new TableInfo.Column("hasMe", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagScreenshot", new TableInfo.Column("hasTagScreenshot", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBaby", new TableInfo.Column("hasTagBaby", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBeach", new TableInfo.Column("hasTagBeach", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBuilding", new TableInfo.Column("hasTagBuilding", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagCar", new TableInfo.Column("hasTagCar", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagCartoon", new TableInfo.Column("hasTagCartoon", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagCat", new TableInfo.Column("hasTagCat", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagDog", new TableInfo.Column("hasTagDog", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagFlower", new TableInfo.Column("hasTagFlower", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagFood", new TableInfo.Column("hasTagFood", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagGroup", new TableInfo.Column("hasTagGroup", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagHill", new TableInfo.Column("hasTagHill", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagIndoor", new TableInfo.Column("hasTagIndoor", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagLake", new TableInfo.Column("hasTagLake", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagNightscape", new TableInfo.Column("hasTagNightscape", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagSelfie", new TableInfo.Column("hasTagSelfie", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagSky", new TableInfo.Column("hasTagSky", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagStatue", new TableInfo.Column("hasTagStatue", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagStreet", new TableInfo.Column("hasTagStreet", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagSunset", new TableInfo.Column("hasTagSunset", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagText", new TableInfo.Column("hasTagText", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagTree", new TableInfo.Column("hasTagTree", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagOther", new TableInfo.Column("hasTagOther", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagIdCard", new TableInfo.Column("hasTagIdCard", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBankCard", new TableInfo.Column("hasTagBankCard", "INTEGER", true, 0, null, 1));
                // The helper receives the map and the final column, and the set it returns is used
                // as the table's foreign-key set.
                HashSet momentForeignKeys = StringHelper.putAndCreateSet(momentColumns, "hasTagBigFace", new TableInfo.Column("hasTagBigFace", "INTEGER", true, 0, null, 1), 0);
                HashSet<TableInfo.Index> momentIndices = new HashSet<>(1);
                // Must describe the same index as the CREATE INDEX statement, as non-unique on
                // creationTime.
                momentIndices.add(new TableInfo.Index("index_MomentAsset_creationTime", false, Arrays.asList("creationTime")));
                TableInfo momentTable = new TableInfo("MomentAsset", momentColumns, momentForeignKeys, momentIndices);
                TableInfo existingMomentTable = TableInfo.read(db, "MomentAsset");
                // On a mismatch, the result is marked invalid and carries the expected and found
                // table descriptions.
                if (!momentTable.equals(existingMomentTable)) {
                    return new RoomOpenHelper.ValidationResult(false, StringHelper.concatStringPair("MomentAsset(cn.lorriren.moment.domain.entity.MomentAsset).\n Expected:\n", momentTable, "\n Found:\n", existingMomentTable));
                }
                HashMap peopleColumns = new HashMap(4);
                peopleColumns.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, 1));
                // Primary-key positions 1 and 2 give the composite key (assetId, peopleId) in that
                // order.
                peopleColumns.put("peopleId", new TableInfo.Column("peopleId", "INTEGER", true, 2, null, 1));
                peopleColumns.put("peopleName", new TableInfo.Column("peopleName", "TEXT", false, 0, null, 1));
                // As above, the helper adds peopleType and its returned set is passed as the
                // foreign keys; this table has no indices.
                TableInfo peopleTable = new TableInfo("AssetPeople", peopleColumns, StringHelper.putAndCreateSet(peopleColumns, "peopleType", new TableInfo.Column("peopleType", "INTEGER", true, 0, null, 1), 0), new HashSet<TableInfo.Index>(0));
                TableInfo existingPeopleTable = TableInfo.read(db, "AssetPeople");
                if (!peopleTable.equals(existingPeopleTable)) {
                    return new RoomOpenHelper.ValidationResult(false, StringHelper.concatStringPair("AssetPeople(cn.lorriren.moment.domain.entity.AssetPeople).\n Expected:\n", peopleTable, "\n Found:\n", existingPeopleTable));
                }
                // Both tables match, so the schema is valid.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5a9e3ac8ca43419cfa2861c1d33852fd", "e23b5baf83fa7ca0fe2c48c2609e8d95");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context is rejected; otherwise the configured factory builds the SQLite helper
        // with this callback and the configured name, which the in-memory builder leaves null so
        // that the database lives only in memory.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(room_master_table).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Tracks changes to both tables for observers; there are no shadow tables or views to map.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "MomentAsset", "AssetPeople");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so either both tables are emptied or neither
            // is.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `MomentAsset`");
            writableDatabase.execSQL("DELETE FROM `AssetPeople`");
            // Without this mark, endTransaction rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws: the transaction is ended first, then a full WAL
            // checkpoint is forced and its cursor closed at once.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // cn.lorriren.moment.domain.sqldb.MomentTempDatabase
    public AbstractDao getMomentDao() {
        // Fast path without the lock once the DAO exists.
        if (this.momentDao != null) {
            return this.momentDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check still
            // build only one DAO; the field holds an AssetPeopleDao, which assetPeopleDao() in the
            // base class casts back.
            if (this.momentDao == null) {
                this.momentDao = new AssetPeopleDao(this);
            }
            return this.momentDao;
        }
    }

    @Override // cn.lorriren.moment.domain.sqldb.MomentTempDatabase
    public AbstractMomentDao getPeopleDao() {
        if (this.peopleDao != null) {
            return this.peopleDao;
        }
        synchronized (this) {
            if (this.peopleDao == null) {
                // Builds a MomentAssetDao, which momentAssetDao() in the base class casts back.
                this.peopleDao = new MomentAssetDao(this);
            }
            return this.peopleDao;
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO type maps to an empty list, so neither needs a type converter.
        HashMap hashMap = new HashMap();
        hashMap.put(AbstractMomentDao.class, Collections.emptyList());
        hashMap.put(AbstractDao.class, Collections.emptyList());
        return hashMap;
    }
}
