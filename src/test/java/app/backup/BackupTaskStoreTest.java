/*
 * Tests how backup tasks and their items are stored. The first test runs BackupDbRepository
 * straight against a Room SpaceDatabase: it inserts a task and binds items to it, saves the task
 * again, and reads the items back. The second builds a BackupTaskMgr over a proxied TaskRepository
 * whose findIdByKey blocks on a latch. That holds the waiting item's upload in flight while backup
 * is switched off. Every database call goes through the single io thread, and setUp and tearDown
 * clear SpaceDatabase.dbs so no database carries over between tests.
 */
package app.backup;

import static app.cvpeople.PeopleListTest.none;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.ConfigStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.backup.data.BackupDbRepository;
import app.backup.repository.TaskRepository;
import app.backup.task.BackupItem;
import app.backup.task.BackupItemManager;
import app.backup.task.BackupSetting;
import app.backup.task.BackupTask;
import app.backup.task.BackupTaskMgr;
import app.backup.task.BackupTaskStatus;
import app.backup.task.UploadExecutor;
import app.domain.repository.*;
import app.signal.*;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.TagRepositoryImpl;

/**
 * The task manager saves a task again on every change of its items; saving must keep the items
 * bound to it, or the queue of a running task would be lost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupTaskStoreTest {
    // Room refuses queries on the main thread, which is the Robolectric test thread.
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    /**
     * Opened in setUp for space "77" and closed in tearDown.
     */
    private SpaceDatabase db;

    @Before
    public void setUp() {
        // Set before the database is opened, since the database is built from this context.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // Cleared before and after each test, so nothing held in dbs outlives a test.
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("77");
    }

    @After
    public void tearDown() {
        // Closed before dbs is cleared, and the executor is shut down last so its thread can end.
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

        // The steps run in order on one thread. insertTask gives the task the id that the later
        // calls use. replaceItems binds the items to that id. updateTask is the second save, which
        // must not unbind them.
        List<BackupItem> kept = io.submit(() -> {
            repo.insertTask(task);
            repo.insertItems(items);
            repo.replaceItems(task.id, items);
            task.setState(1, 0);
            repo.updateTask(task);
            return repo.getTaskItems(task.id);
        }).get();

        // Exactly one item is still bound to the task after the second save, and it is the one
        // inserted.
        assertEquals(1, kept.size());
        assertEquals("asset-a", kept.get(0).assetId);
        // The second save did write the new state, so the items survived a real update.
        assertEquals(1, io.submit(() -> repo.getTask(task.id).state).get().intValue());
    }

    @Test
    public void turningBackupOffMidTaskLeavesItsFinishedItemAsItWas() throws Exception {
        BackupDbRepository store = new BackupDbRepository(db);
        // the waiting item's upload stays in flight until backup is turned off
        CountDownLatch held = new CountDownLatch(1);
        // Each TaskRepository call is forwarded to store, except that findIdByKey first waits on
        // the latch. That keeps a worker parked in the middle of an upload.
        TaskRepository repo = (TaskRepository) Proxy.newProxyInstance(TaskRepository.class.getClassLoader(), new Class<?>[]{TaskRepository.class},
                (p, m, a) -> { if (m.getName().equals("findIdByKey")) held.await(); return m.invoke(store, a); });
        BackupTask task = new BackupTask();
        task.type = 2;
        // The task is stored in state 2 before the manager starts; the manager is then expected to
        // move it to 1.
        task.setState(2, 0);
        BackupItem finished = new BackupItem("asset-done", "/sdcard/done.jpg");
        // The finished item is stored in state 4; the waiting item keeps its default state, which
        // the test reads as 0.
        finished.state = 4;
        List<BackupItem> items = Arrays.asList(finished, new BackupItem("asset-wait", "/sdcard/wait.jpg"));
        // get() waits for the seeding, so the manager sees the task and both items when it starts.
        io.submit(() -> { store.insertTask(task); store.insertItems(items); store.replaceItems(task.id, items); return null; }).get();

        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.MY, "u", 0L, "");
        // The graph the upload path needs is filled with none(...) objects from PeopleListTest
        // where the test supplies no behaviour.
        AssetStore assets = new AssetStore(space, none(app.domain.repository.AssetStore.class), new ChangeRecorder());
        TagStore tags = new TagStore(assets, new TagRepositoryImpl(db));
        LocalEntryStore local = new LocalEntryStore(new LocalMediaStore(none(MediaScanner.class), none(LocalMediaSource.class), ""),
                none(LocalFileAssetStore.class), none(ImportedPathStore.class), assets, none(ExifReader.class), none(AssetExtraInfoRepository.class), space);
        AssetEntryMgr entries = new AssetEntryMgr(assets, tags, local, new ConfigStore(none(PhotoLibWhiteListStore.class), none(AutoBackupWhiteListStore.class)), space);
        BackupItemManager itemMgr = new BackupItemManager(space, repo, new UploadExecutor(entries, tags, space,
                none(app.backup.repository.BackupRepository.class), assets, local, none(AlbumStore.class), none(AssetExtraInfoRepository.class)));
        BackupSetting setting = new BackupSetting(space);
        // The backup setting, wifi, sync flag and screen signal are turned on before the manager
        // is built. The remaining signals are passed as constructed.
        setting.setState(true);
        ToggleSignal wifi = new ToggleSignal();
        wifi.setState(true);
        FlagHolder synced = new FlagHolder();
        synced.state.onNext(true);
        // The screen signal is a process-wide singleton, so the finally block turns it back off
        // for later tests.
        ScreenStateSignal.SingletonHolder.INSTANCE.setState(true);
        try {
            BackupTaskMgr taskMgr = new BackupTaskMgr(space, wifi, new AppStateSignal(), new BatterySignal(), new SwitchSignal(), synced, setting, repo, itemMgr);
            // The manager's start-up must finish before its status subject is polled.
            taskMgr.waitInitDone();
            awaitTaskState(taskMgr, 1); // running

            // Backup is switched off while the waiting item is still blocked in findIdByKey.
            setting.setState(false);
            awaitTaskState(taskMgr, 3); // paused, its uploads stopped

            // The finished item keeps state 4 and the waiting one stays at 0: switching off
            // rewrote neither.
            assertEquals(4, io.submit(() -> store.getItemByKey("asset-done").state).get().intValue());
            assertEquals(0, io.submit(() -> store.getItemByKey("asset-wait").state).get().intValue());
        } finally {
            // Released even when an assertion fails, so the parked worker thread is not left
            // blocked after the test.
            held.countDown();
            ScreenStateSignal.SingletonHolder.INSTANCE.setState(false);
        }
    }

    /**
     * Polls every 20 ms for up to 10 seconds, and returns as soon as any task status in the
     * subject's current list has the given state. It does not run the main looper.
     */
    private static void awaitTaskState(BackupTaskMgr taskMgr, int state) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (BackupTaskStatus status : taskMgr.getTaskStatusSubject().getValue()) if (status.state == state) return;
        }
        // Reached only after the 10 seconds pass with no matching status.
        throw new AssertionError("task never reached state " + state);
    }
}
