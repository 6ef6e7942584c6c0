/*
 * Holds one process-wide Room database, created lazily on the first getDatabase call with the
 * registered migrations and a destructive fallback, and exposes its DAOs. clearDB empties that
 * database's tables and then deletes every database file the app context lists.
 */
package cn.lorriren.repository.persistent;

import android.content.Context;

import app.util.AppContextHolder;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase db;

    public static AppDatabase getDatabase() {
        // Checks once without the lock, then again inside it, so a thread that waited for the lock
        // does not build a second instance.
        if (isDbNotExists()) {
            synchronized (AppDatabase.class) {
                if (isDbNotExists()) {
                    newInstance();
                }
            }
        }
        return db;
    }

    public static boolean isDbNotExists() {
        return db == null;
    }

    public static AppDatabase newInstance() {
        Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(AppContextHolder.context, AppDatabase.class, getDbName());
        AppDbMigrationHelper inst = AppDbMigrationHelper.INSTANCE;
        databaseBuilder.addMigrations(inst.migrations());
        // Fills d with 0, 1, 2, 3. If the stored schema is at one of these versions and no
        // migration path exists, Room drops and recreates the tables instead of failing.
        int d[] = new int[4];
        for (int i = 0; i < d.length; i++) {
            d[i] = i;
        }
        databaseBuilder.fallbackToDestructiveMigrationFrom(d);
        db = databaseBuilder.build();
        return db;
    }

    public static String getDbName() {
        return "db_photos_app.db";
    }

    public abstract FileAssetDao fileAssetDao();

    public abstract GlobalStateDao globalStateDao();


    public static void clearDB() {
        if (db != null) {
            db.clearAllTables();
        }
        Context context = AppContextHolder.context;
        String[] databaseList = context.databaseList();
        for (String s : databaseList) {
            context.deleteDatabase(s);
        }
    }

}
