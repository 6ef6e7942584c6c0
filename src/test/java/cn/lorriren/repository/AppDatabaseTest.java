/*
 * Exercises the app-wide Room database under Robolectric: fresh creation with DAO round trips,
 * opening a hand-built version 9 file through its migration, and a per-space database read and
 * written through the config repository. AppDatabase.db is a static singleton, so setUp clears it
 * and tearDown closes and clears it, and each test opens its own instance. All queries run through
 * RoomTestSupport.io because Room refuses the main thread.
 */
package cn.lorriren.repository;

import static cn.lorriren.repository.RoomTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.AppContextHolder;
import cn.lorriren.domain.core.entity.PhotoLibWhiteList;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl;
import cn.lorriren.repository.persistent.DbFileAssetMap;
import cn.lorriren.repository.persistent.DbGlobalBackupState;
import cn.lorriren.repository.persistent.SpaceDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        AppDatabase.db = null;
    }

    @After
    public void tearDown() {
        if (AppDatabase.db != null) {
            AppDatabase.db.close();
        }
        AppDatabase.db = null;
    }

    @Test
    public void opensAppFileAndRoundTripsRows() throws Exception {
        AppDatabase db = AppDatabase.getDatabase();
        // The constructor takes its arguments by position; the asserts below tie the first four to
        // filePath, assetUid, crc and size and the fifth to exists.
        io(() -> db.fileAssetDao().insertAll(new DbFileAssetMap("/sdcard/a.jpg", "uid-1", 7L, 100, true, 5, 9, 11)));
        DbFileAssetMap read = io(() -> db.fileAssetDao().getByFile("/sdcard/a.jpg"));
        assertNotNull(read);
        assertEquals("uid-1", read.assetUid);
        // crc is a nullable column, so it reads back as a boxed Long.
        assertEquals(Long.valueOf(7), read.crc);
        assertEquals(100, read.size);
        assertTrue(read.exists);

        DbGlobalBackupState state = new DbGlobalBackupState();
        state.spaceId = 3;
        state.remainCount = 4;
        io(() -> db.globalStateDao().insertBackupState(state));
        List<DbGlobalBackupState> states = io(() -> db.globalStateDao().getBackupStates());
        assertEquals(1, states.size());
        assertEquals(4, states.get(0).remainCount);
        // Pins the on-disk file name the database opens.
        assertTrue(Arrays.asList(app.databaseList()).contains("db_photos_app.db"));
    }

    @Test
    public void migratesVersion9FileKeepingRows() throws Exception {
        // A version 9 file as the app left it: the 8->9 table shape, the two state tables, one row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db_photos_app.db"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbFileAssetMap` (`filePath` TEXT NOT NULL, `assetUid` TEXT, `crc` INTEGER, `size` INTEGER NOT NULL, `isExists` INTEGER NOT NULL, `checkStatusAt` INTEGER NOT NULL, `mediaStoreId` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
        old.execSQL("CREATE  INDEX `index_DbFileAssetMap_filePath` ON `DbFileAssetMap` (`filePath`)");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalBackupState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, `holdReason` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
        old.execSQL("CREATE TABLE IF NOT EXISTS `DbGlobalDownloadState` (`spaceId` INTEGER NOT NULL, `remain` INTEGER NOT NULL, `error` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`spaceId`))");
        ContentValues row = new ContentValues();
        row.put("filePath", "/sdcard/old.jpg");
        row.put("assetUid", "old-uid");
        row.put("size", 42);
        row.put("isExists", 1);
        row.put("checkStatusAt", 0);
        row.put("mediaStoreId", 1);
        old.insert("DbFileAssetMap", null, row);
        // Setting user_version to 9 is what marks the file as the old schema when Room opens it.
        old.setVersion(9);
        old.close();

        AppDatabase db = AppDatabase.getDatabase();
        DbFileAssetMap read = io(() -> db.fileAssetDao().getByFile("/sdcard/old.jpg"));
        assertNotNull(read);
        assertEquals("old-uid", read.assetUid);
        // importAt is absent from the version 9 table, so reading 0 shows that the migration added
        // it and that the existing row holds zero.
        assertEquals(0, read.importAt);
    }

    @Test
    public void photoLibWhiteListKeepsATagEntrysType() throws Exception {
        // The per-space database keyed "7"; this test closes it and clears the static dbs cache
        // itself, since setUp and tearDown handle only AppDatabase.
        SpaceDatabase space = SpaceDatabase.getDatabase("7");
        ConfigRepositoryImpl repo = new ConfigRepositoryImpl(space);
        io(() -> repo.insert(Collections.singletonList(new PhotoLibWhiteList("Travel", PhotoLibWhiteList.TYPE_TAG, false))));
        PhotoLibWhiteList read = io(repo::getAll).get(0);
        space.close();
        // Clearing the static cache keeps this closed instance from being handed to later tests.
        SpaceDatabase.dbs.clear();
        assertEquals(PhotoLibWhiteList.TYPE_TAG, read.getType());
        assertEquals("Travel", read.getKey());
    }
}
