package app.backup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.backup.data.BackupDbRepository;
import app.backup.task.BackupItem;
import app.backup.task.BackupTask;
import app.util.AppContextHolder;
import cn.lorriren.repository.persistent.SpaceDatabase;

/**
 * The task manager saves a task again on every change of its items; saving must keep the items
 * bound to it, or the queue of a running task would be lost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupTaskStoreTest {
    // Room refuses queries on the main thread, which is the Robolectric test thread.
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private SpaceDatabase db;

    @Before
    public void setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("77");
    }

    @After
    public void tearDown() {
        db.close();
        SpaceDatabase.dbs.clear();
        io.shutdown();
    }

    @Test
    public void savingATaskAgainKeepsItsItems() throws Exception {
        BackupDbRepository repo = new BackupDbRepository(db);
        BackupTask task = new BackupTask();
        task.type = 2;
        List<BackupItem> items = Collections.singletonList(new BackupItem("asset-a", "/sdcard/a.jpg"));

        List<BackupItem> kept = io.submit(() -> {
            repo.insertTask(task);
            repo.insertItems(items);
            repo.replaceItems(task.id, items);
            task.setState(1, 0);
            repo.updateTask(task);
            return repo.getTaskItems(task.id);
        }).get();

        assertEquals(1, kept.size());
        assertEquals("asset-a", kept.get(0).assetId);
        assertEquals(1, io.submit(() -> repo.getTask(task.id).state).get().intValue());
    }
}
