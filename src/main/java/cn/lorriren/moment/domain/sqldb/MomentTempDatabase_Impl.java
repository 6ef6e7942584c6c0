package cn.lorriren.moment.domain.sqldb;

import android.content.Context;

import moment.db.AbstractDao;
import moment.db.AbstractMomentDao;
import moment.db.AssetPeopleDao;
import moment.db.MomentAssetDao;

import app.util2.StringHelper;

import i.u.n_2;
import i.u.t_2;
import i.u.v_2;
import i.u.w_2;

import shared.support.data.sql.db.util.CursorUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Concrete database with the MomentAsset and AssetPeople tables and lazily built data access
 * objects.
 */
public final class MomentTempDatabase_Impl extends MomentTempDatabase {
    public volatile AbstractMomentDao peopleDao;
    public volatile AbstractDao momentDao;

    @Override
    public i.w.a.c createOpenHelper(n_2 configuration) {
        // Schema version 6; the two hashes that follow are checked against the stored identity to
        // detect a schema change.
        w_2 room_master_table = new w_2(configuration, new w_2.a(6) {
            @Override // i.u.w_2.a
            public void createAllTables(i.w.a.b db) {
                // MomentAsset is keyed by assetId and indexed on creationTime; AssetPeople has a
                // composite key of assetId and peopleId, so one asset can list many people.
                StringHelper.execAllSql(db, "CREATE TABLE IF NOT EXISTS `MomentAsset` (`assetId` TEXT NOT NULL, `mime` TEXT, `creationTime` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `score` REAL NOT NULL, `country` TEXT, `province` TEXT, `city` TEXT, `hasMe` INTEGER NOT NULL, `hasTagScreenshot` INTEGER NOT NULL, `hasTagBaby` INTEGER NOT NULL, `hasTagBeach` INTEGER NOT NULL, `hasTagBuilding` INTEGER NOT NULL, `hasTagCar` INTEGER NOT NULL, `hasTagCartoon` INTEGER NOT NULL, `hasTagCat` INTEGER NOT NULL, `hasTagDog` INTEGER NOT NULL, `hasTagFlower` INTEGER NOT NULL, `hasTagFood` INTEGER NOT NULL, `hasTagGroup` INTEGER NOT NULL, `hasTagHill` INTEGER NOT NULL, `hasTagIndoor` INTEGER NOT NULL, `hasTagLake` INTEGER NOT NULL, `hasTagNightscape` INTEGER NOT NULL, `hasTagSelfie` INTEGER NOT NULL, `hasTagSky` INTEGER NOT NULL, `hasTagStatue` INTEGER NOT NULL, `hasTagStreet` INTEGER NOT NULL, `hasTagSunset` INTEGER NOT NULL, `hasTagText` INTEGER NOT NULL, `hasTagTree` INTEGER NOT NULL, `hasTagOther` INTEGER NOT NULL, `hasTagIdCard` INTEGER NOT NULL, `hasTagBankCard` INTEGER NOT NULL, `hasTagBigFace` INTEGER NOT NULL, PRIMARY KEY(`assetId`))", "CREATE INDEX IF NOT EXISTS `index_MomentAsset_creationTime` ON `MomentAsset` (`creationTime`)", "CREATE TABLE IF NOT EXISTS `AssetPeople` (`assetId` TEXT NOT NULL, `peopleId` INTEGER NOT NULL, `peopleName` TEXT, `peopleType` INTEGER NOT NULL, PRIMARY KEY(`assetId`, `peopleId`))", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that later opens compare against the expected
                // schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a9e3ac8ca43419cfa2861c1d33852fd')");
            }

            @Override // i.u.w_2.a
            public void dropAllTables(i.w.a.b db) {
                // Dropping the tables loses every row; the registered callbacks are told
                // afterwards that this was a destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `MomentAsset`");
                db.execSQL("DROP TABLE IF EXISTS `AssetPeople`");
                List<v_2.b> callbacks = MomentTempDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        MomentTempDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override // i.u.w_2.a
            public void onCreate(i.w.a.b db) {
                List<v_2.b> callbacks = MomentTempDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        MomentTempDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override // i.u.w_2.a
            public void onOpen(i.w.a.b db) {
                // The open database is kept before the invalidation tracker starts, because the
                // tracker works through it.
                MomentTempDatabase_Impl.this.mDatabase = db;
                MomentTempDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<v_2.b> callbacks = MomentTempDatabase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    int size = callbacks.size();
                    for (int i = 0; i < size; i++) {
                        MomentTempDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // i.u.w_2.a
            public void onPreMigrate(i.w.a.b db) {
                // Prepared before any migration step runs.
                CursorUtil.prepareForMigration(db);
            }

            @Override // i.u.w_2.a
            public void onPostMigrate(i.w.a.b db) {
            }

            @Override // i.u.w_2.a
            public w_2.b onValidateSchema(i.w.a.b db) {
                // The expected columns must match the table on disk exactly; a difference in type,
                // nullability or key position fails validation.
                HashMap momentColumns = new HashMap(36);
                // The key position is 1 for assetId and 0 for columns outside the primary key.
                momentColumns.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 1, null, 1));
                momentColumns.put("mime", new i.u.e0.c.a("mime", "TEXT", false, 0, null, 1));
                momentColumns.put("creationTime", new i.u.e0.c.a("creationTime", "TEXT", false, 0, null, 1));
                momentColumns.put("width", new i.u.e0.c.a("width", "INTEGER", true, 0, null, 1));
                momentColumns.put("height", new i.u.e0.c.a("height", "INTEGER", true, 0, null, 1));
                momentColumns.put("score", new i.u.e0.c.a("score", "REAL", true, 0, null, 1));
                momentColumns.put("country", new i.u.e0.c.a("country", "TEXT", false, 0, null, 1));
                momentColumns.put("province", new i.u.e0.c.a("province", "TEXT", false, 0, null, 1));
                momentColumns.put("city", new i.u.e0.c.a("city", "TEXT", false, 0, null, 1));
                momentColumns.put("hasMe", new i.u.e0.c.a("hasMe", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagScreenshot", new i.u.e0.c.a("hasTagScreenshot", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBaby", new i.u.e0.c.a("hasTagBaby", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBeach", new i.u.e0.c.a("hasTagBeach", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBuilding", new i.u.e0.c.a("hasTagBuilding", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagCar", new i.u.e0.c.a("hasTagCar", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagCartoon", new i.u.e0.c.a("hasTagCartoon", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagCat", new i.u.e0.c.a("hasTagCat", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagDog", new i.u.e0.c.a("hasTagDog", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagFlower", new i.u.e0.c.a("hasTagFlower", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagFood", new i.u.e0.c.a("hasTagFood", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagGroup", new i.u.e0.c.a("hasTagGroup", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagHill", new i.u.e0.c.a("hasTagHill", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagIndoor", new i.u.e0.c.a("hasTagIndoor", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagLake", new i.u.e0.c.a("hasTagLake", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagNightscape", new i.u.e0.c.a("hasTagNightscape", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagSelfie", new i.u.e0.c.a("hasTagSelfie", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagSky", new i.u.e0.c.a("hasTagSky", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagStatue", new i.u.e0.c.a("hasTagStatue", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagStreet", new i.u.e0.c.a("hasTagStreet", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagSunset", new i.u.e0.c.a("hasTagSunset", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagText", new i.u.e0.c.a("hasTagText", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagTree", new i.u.e0.c.a("hasTagTree", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagOther", new i.u.e0.c.a("hasTagOther", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagIdCard", new i.u.e0.c.a("hasTagIdCard", "INTEGER", true, 0, null, 1));
                momentColumns.put("hasTagBankCard", new i.u.e0.c.a("hasTagBankCard", "INTEGER", true, 0, null, 1));
                // The last column is added here, and the call returns the set given as the table's
                // foreign keys.
                HashSet momentForeignKeys = StringHelper.putAndCreateSet(momentColumns, "hasTagBigFace", new i.u.e0.c.a("hasTagBigFace", "INTEGER", true, 0, null, 1), 0);
                HashSet<i.u.e0.c.d> momentIndices = new HashSet<>(1);
                momentIndices.add(new i.u.e0.c.d("index_MomentAsset_creationTime", false, Arrays.asList("creationTime")));
                i.u.e0.c momentTable = new i.u.e0.c("MomentAsset", momentColumns, momentForeignKeys, momentIndices);
                // Reads the table as it actually exists on disk, so it can be compared with the
                // expected form.
                i.u.e0.c existingMomentTable = i.u.e0.c.a(db, "MomentAsset");
                if (!momentTable.equals(existingMomentTable)) {
                    // A mismatch fails the open and reports both the expected and the found form
                    // of the table.
                    return new w_2.b(false, StringHelper.concatStringPair("MomentAsset(cn.lorriren.moment.domain.entity.MomentAsset).\n Expected:\n", momentTable, "\n Found:\n", existingMomentTable));
                }
                HashMap peopleColumns = new HashMap(4);
                peopleColumns.put("assetId", new i.u.e0.c.a("assetId", "TEXT", true, 1, null, 1));
                // peopleId is second in the composite key, after assetId.
                peopleColumns.put("peopleId", new i.u.e0.c.a("peopleId", "INTEGER", true, 2, null, 1));
                peopleColumns.put("peopleName", new i.u.e0.c.a("peopleName", "TEXT", false, 0, null, 1));
                // The fourth column, peopleType, is added by the call that also supplies the empty
                // foreign key set.
                i.u.e0.c peopleTable = new i.u.e0.c("AssetPeople", peopleColumns, StringHelper.putAndCreateSet(peopleColumns, "peopleType", new i.u.e0.c.a("peopleType", "INTEGER", true, 0, null, 1), 0), new HashSet<i.u.e0.c.d>(0));
                i.u.e0.c existingPeopleTable = i.u.e0.c.a(db, "AssetPeople");
                if (!peopleTable.equals(existingPeopleTable)) {
                    return new w_2.b(false, StringHelper.concatStringPair("AssetPeople(cn.lorriren.moment.domain.entity.AssetPeople).\n Expected:\n", peopleTable, "\n Found:\n", existingPeopleTable));
                }
                return new w_2.b(true, null);
            }
        }, "5a9e3ac8ca43419cfa2861c1d33852fd", "e23b5baf83fa7ca0fe2c48c2609e8d95");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context is refused with an IllegalArgumentException before any helper is built.
        if (context != null) {
            return configuration.a.a(new i.w.a.c.b(context, name, room_master_table, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public t_2 createInvalidationTracker() {
        // Both tables are observed, so writes to either one notify the observers of changes.
        return new t_2(this, new HashMap(0), new HashMap(0), "MomentAsset", "AssetPeople");
    }

    @Override
    public void clearAllTables() {
        // Clearing blocks, so it is refused on the main thread.
        super.assertNotMainThread();
        i.w.a.b writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Both deletes run in one transaction, so the two tables are emptied together or not
            // at all.
            writableDatabase.execSQL("DELETE FROM `MomentAsset`");
            writableDatabase.execSQL("DELETE FROM `AssetPeople`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A checkpoint runs first so the deleted pages leave the write-ahead log, then VACUUM
            // shrinks the file. VACUUM cannot run inside a transaction, hence the check.
            writableDatabase.c("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // cn.lorriren.moment.domain.sqldb.MomentTempDatabase
    public AbstractDao getMomentDao() {
        // Lazy creation with double-checked locking on the database; the field is volatile, so the
        // fast path needs no lock.
        if (this.momentDao != null) {
            return this.momentDao;
        }
        synchronized (this) {
            if (this.momentDao == null) {
                // momentDao holds an AssetPeopleDao, and peopleDao below holds a MomentAssetDao;
                // callers get these types as they stand.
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
                this.peopleDao = new MomentAssetDao(this);
            }
            return this.peopleDao;
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither data access object needs a type converter.
        HashMap hashMap = new HashMap();
        hashMap.put(AbstractMomentDao.class, Collections.emptyList());
        hashMap.put(AbstractDao.class, Collections.emptyList());
        return hashMap;
    }
}
