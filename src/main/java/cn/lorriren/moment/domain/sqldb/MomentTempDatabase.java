/*
 * A Room database base class with two abstract DAO getters, two accessors that cast their results
 * to the concrete DAO types, and a lazily built in-memory instance shared by the process.
 */
package cn.lorriren.moment.domain.sqldb;

import app.util.AppContextHolder;
import moment.db.AbstractDao;
import moment.db.AbstractMomentDao;
import moment.db.AssetPeopleDao;
import moment.db.MomentAssetDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class MomentTempDatabase extends RoomDatabase {
    public static volatile MomentTempDatabase INSTANCE;

    public abstract AbstractDao getMomentDao();

    public abstract AbstractMomentDao getPeopleDao();

    // getPeopleDao holds the MomentAsset table's dao and getMomentDao the AssetPeople one
    public MomentAssetDao momentAssetDao() {
        return (MomentAssetDao) getPeopleDao();
    }

    public AssetPeopleDao assetPeopleDao() {
        return (AssetPeopleDao) getMomentDao();
    }

    /**
     * Double-checked locking on the volatile INSTANCE builds at most one database; being in
     * memory, its data lasts only as long as the process, and AppContextHolder.context must be set
     * before the first call.
     */
    public static MomentTempDatabase getDatabase() {
        if (INSTANCE == null) {
            synchronized (MomentTempDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.inMemoryDatabaseBuilder(AppContextHolder.context, MomentTempDatabase.class).build();
                }
            }
        }
        return INSTANCE;
    }
}
