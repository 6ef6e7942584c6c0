/*
 * Tests the per-space Room database: its file naming and instance cache, a moment's list columns,
 * cascade deletes from backup tasks, and the 201 to 202 migration. setUp clears the static dbs
 * cache and opens space "space/42"; tearDown closes it and clears the cache again, so each test
 * starts from a fresh instance. Queries go through RoomTestSupport.io because Room refuses the
 * main thread.
 */
package cn.lorriren.repository;

import static cn.lorriren.repository.RoomTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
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
import cn.lorriren.repository.persistent.BackupDao;
import cn.lorriren.repository.persistent.DbBackupItem;
import cn.lorriren.repository.persistent.DbBackupItemRelation;
import cn.lorriren.repository.persistent.DbBackupTask;
import cn.lorriren.repository.persistent.DbMoment;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.space.DbSpace;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceDatabaseTest {
    private Application app;
    private SpaceDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("space/42");
    }

    @After
    public void tearDown() {
        db.close();
        SpaceDatabase.dbs.clear();
    }

    @Test
    public void opensPerSpaceFileAndRoundTripsMoment() throws Exception {
        DbMoment moment = new DbMoment();
        moment.id = "m1";
        moment.title = "Summer";
        moment.priority = 3;
        // The list fields have to read back equal, element for element.
        moment.assets = Arrays.asList("a1", "a2");
        moment.composeType = Collections.singletonList(2);
        io(() -> db.momentDao().insertAll(moment));

        DbMoment read = io(() -> db.momentDao().get("m1"));
        assertEquals("Summer", read.title);
        assertEquals(Arrays.asList("a1", "a2"), read.assets);
        assertEquals(Collections.singletonList(2), read.composeType);
        // The key "space/42" gives the file db_photos_space-42.db, with the slash turned into a
        // dash.
        assertTrue(Arrays.asList(app.databaseList()).contains("db_photos_space-42.db"));
        // A second getDatabase with the same key returns the cached instance.
        assertEquals(db, SpaceDatabase.getDatabase("space/42"));

        io(() -> db.momentDao().delete(new String[]{"m1"}));
        assertNull(io(() -> db.momentDao().get("m1")));
    }

    @Test
    public void deletingBackupTaskCascadesToItsRelations() throws Exception {
        BackupDao dao = db.backupDao();
        io(() -> {
            dao.taskInsert(new DbBackupTask(1, 0, 0, 0, 0));
            dao.itemInsert(Collections.singletonList(new DbBackupItem("a1", "/p/a1.jpg", 0, 0, null)));
            // The relation ties task 1 to asset a1, which getTaskAssets then reads back.
            dao.relationInsert(Collections.singletonList(new DbBackupItemRelation(1, "a1")));
        });
        assertEquals(Collections.singletonList("a1"), io(() -> dao.getTaskAssets(1)));

        // Deleting only the task also empties getTaskAssets, so the relation rows go with it by
        // cascade.
        io(() -> dao.taskDelete(1L));
        assertTrue(io(() -> dao.taskGet()).isEmpty());
        assertTrue(io(() -> dao.getTaskAssets(1)).isEmpty());

        // The item table is emptied by deleteAll and checked apart from the cascade.
        io(() -> dao.deleteAll());
        List<DbBackupItem> items = io(() -> dao.itemGet());
        assertTrue(items.isEmpty());
    }

    @Test
    public void migratesVersion201FileKeepingSpacesAndClearingPageToken() throws Exception {
        // Opening the writable database makes Room create the file at its current version, 202,
        // before the file is rewritten by hand.
        io(() -> db.getOpenHelper().getWritableDatabase());
        db.close();
        SpaceDatabase.dbs.clear();
        // Turn the version 202 file back into 201: DbSpace without its two new columns, no
        // DbAutoShareSubject, and a stored asset page token.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("db_photos_space-42.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String create;
        // Reads the current CREATE statement so that the downgraded table differs only by the two
        // removed columns.
        try (Cursor c = file.rawQuery("SELECT sql FROM sqlite_master WHERE name = 'DbSpace'", null)) {
            c.moveToFirst();
            create = c.getString(0);
        }
        file.execSQL("DROP TABLE DbSpace");
        // The replace matches only when the two columns appear in exactly this order and spacing
        // in the stored SQL; otherwise the table is recreated unchanged.
        file.execSQL(create.replace(", `joinApplyPermission` INTEGER NOT NULL, `previewAssets` TEXT", ""));
        file.execSQL("DROP TABLE DbAutoShareSubject");
        file.execSQL("INSERT INTO DbSpace (id, owner_id, name, level, type, created_at, deleted, members, assets_size, pin, pinAt, mute, unread, unread_all, quota, usage, update_time, permission_add_activity) VALUES (5, 1, 'Family', 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)");
        file.execSQL("INSERT INTO DbUserState (key, value) VALUES ('assetPageToken', 'cursor-9')");
        // user_version 201 makes the next open run the 201 to 202 migration.
        file.setVersion(201);
        file.close();

        db = SpaceDatabase.getDatabase("space/42");
        List<DbSpace> spaces = io(() -> db.spaceDao().getAll());
        assertEquals(1, spaces.size());
        assertEquals("Family", spaces.get(0).name);
        // The migration blanks the stored asset page token rather than deleting its row, so the
        // row reads back with an empty value.
        assertEquals("", io(() -> db.userStateDao().query("assetPageToken")).value);
        // DbAutoShareSubject was dropped, so an empty query result shows the migration recreated
        // the table.
        assertTrue(io(() -> db.autoShareDao().getAll()).isEmpty());
    }
}
