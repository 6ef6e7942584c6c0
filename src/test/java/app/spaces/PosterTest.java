/*
 * Drives a post task end to end: a photo of seeded random bytes is uploaded to the user's own
 * space, a shared space is created on the server, and a task naming that photo is stored in the
 * "poster" space database. The backup, entry and people stores are wired by hand around the share
 * context, with none() proxies for interfaces whose answers can be empty. PosterManager is then
 * built and polled until its tasks are gone and the feed holds an activity. Database calls go
 * through io() so they run off the test's own thread.
 */
package app.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetQueryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.ConfigStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.backup.data.BackupDbRepository;
import app.backup.data.BackupUploadRepository;
import app.backup.scheduler.BackupScheduler;
import app.backup.task.AutoBackupManager;
import app.backup.task.BackupItemManager;
import app.backup.task.BackupManager;
import app.backup.task.BackupSetting;
import app.backup.task.BackupTaskMgr;
import app.backup.task.UploadExecutor;
import app.backup.task.UploadProgress;
import app.di.modules.factories.SpaceRemoteDataSource;
import app.di.providers.PostTask;
import app.di.providers.ShareDraft;
import app.domain.repository.*;
import app.init.DefaultSpaceContextFactory;
import app.media.ImportUtils;
import app.network.NetworkTestBase;
import app.people.PeopleStore;
import app.runtime.TaskNotifier;
import app.signal.*;
import app.space.SpaceContext;
import app.space.usecase.PosterManager;
import app.util.HashResult;
import cn.lorriren.domain.core.entity.AssetMeta;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.TagRepositoryImpl;
import cn.lorriren.repository.persistent.space.PostTaskRepoImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;
import cn.lorriren.share.entity.PostTaskAsset;
import kotlin.Unit;

/** A stored post task is picked up by PosterManager, its photo shared into the space and the feed published. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosterTest extends NetworkTestBase {

    /**
     * Builds a dynamic proxy that answers each call by its return type: false for boolean, 0 for
     * int, 0L for long, an empty list for List, and null for anything else. So void calls do
     * nothing, hashCode gives 0, equals gives false and toString gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T none(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return r == List.class ? Collections.emptyList() : null;
        });
    }

    /**
     * Runs the work on a new single-thread executor and blocks until it returns; a thrown
     * exception comes back wrapped by get() in an ExecutionException.
     */
    private static <T> T io(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void storedTaskIsPublishedAsAFeedActivity() throws Exception {
        // the photo, already backed up to the user's own space
        byte[] bytes = new byte[2048];
        // The fixed seed 3 gives the same 2048 bytes, and so the same hash key, on every run.
        new Random(3).nextBytes(bytes);
        File file = File.createTempFile("post", ".jpg");
        Files.write(file.toPath(), bytes);
        HashResult hash = ImportUtils.calculateHash(file.getPath());
        SpaceContext my = new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, "");
        BackupUploadRepository upload = new BackupUploadRepository(my);
        upload.uploadFile(hash.key, bytes.length, 0L, file.getPath(), new UploadProgress(), p -> Unit.INSTANCE);
        AssetMeta meta = photoMeta(file, 1714557600000L);
        // The asset record is registered under the same hash key as the uploaded bytes, and its
        // server id is the cloud id the task's asset carries below.
        long cloudId = upload.uploadAsset(hash.key, meta).getId();

        SpaceDatabase.dbs.clear();
        SpaceDatabase db = SpaceDatabase.getDatabase("poster");
        AssetStore assetStore = new AssetStore(my, none(app.domain.repository.AssetStore.class), new ChangeRecorder());
        SpaceRemoteDataSource remote = new SpaceRemoteDataSource(assetStore);
        long spaceId = remote.createSpace("Trip").getSpaceId();
        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory()); // as the app's init does
        // Every store built below is bound to this share context rather than to my.
        SpaceContext space = SpaceContext.ofShare(spaceId);

        TagStore tags = new TagStore(assetStore, new TagRepositoryImpl(db));
        LocalEntryStore local = new LocalEntryStore(new LocalMediaStore(none(MediaScanner.class), none(LocalMediaSource.class), ""),
                none(LocalFileAssetStore.class), none(ImportedPathStore.class), assetStore, none(ExifReader.class),
                none(AssetExtraInfoRepository.class), space);
        ConfigStore config = new ConfigStore(none(PhotoLibWhiteListStore.class), none(AutoBackupWhiteListStore.class));
        AssetEntryMgr entries = new AssetEntryMgr(assetStore, tags, local, config, space);
        BackupDbRepository backupDb = new BackupDbRepository(db);
        // The upload executor gets its own BackupUploadRepository bound to the share context,
        // unlike the upload above, which was bound to my.
        BackupItemManager items = new BackupItemManager(space, backupDb, new UploadExecutor(entries, tags, space,
                new BackupUploadRepository(space), assetStore, local, none(AlbumStore.class), none(AssetExtraInfoRepository.class)));
        BackupSetting setting = new BackupSetting(space);
        SwitchSignal switchSignal = new SwitchSignal();
        FlagHolder flag = new FlagHolder();
        // switchSignal and flag are the same instances later given to BackupScheduler and
        // AutoBackupManager, so all of them see one state.
        BackupTaskMgr taskMgr = new BackupTaskMgr(space, new ToggleSignal(), new AppStateSignal(), new BatterySignal(), switchSignal, flag, setting, backupDb, items);
        BackupManager backupMgr = new BackupManager(taskMgr, items, backupDb);
        PeopleStore people = new PeopleStore(new ClusterRepositoryImpl(db, entries), new PeopleMarkRepositoryImpl(db), tags, entries);
        BackupScheduler backup = new BackupScheduler(backupMgr, setting, items,
                new TaskNotifier(new NetworkMonitor(new AppStateSignal(), new ToggleSignal()), new BatterySignal()),
                new AutoBackupManager(space, setting, taskMgr, backupMgr, new AssetQueryMgr(entries, tags, people, config), entries, flag, config, new ChangeRecorder()),
                switchSignal);

        PostTaskRepoImpl tasks = new PostTaskRepoImpl(db);
        // The single asset ties the task to the uploaded photo by hash key, cloud id and file
        // path; "Beach day" is the text checked on the feed entry.
        PostTask task = new PostTask(42L, 0, 0L, spaceId, Collections.singletonList(new PostTaskAsset(hash.key, cloudId, file.getPath(), 0L)),
                "Beach day", 1L, 0, 1L, true);
        io(() -> { tasks.saveTask(task); return null; });
        SpaceRepositoryImpl spaces = new SpaceRepositoryImpl(db);

        // The test makes no further call on the manager after building it; it only polls.
        PosterManager poster = new PosterManager(space, tasks, remote, spaces, backup, local, entries);

        // Polls every 50 ms for up to 30 s and leaves only when the manager holds no task, the
        // repository holds no stored task and at least one activity exists; the assertion fails
        // the test once the deadline passes.
        long until = System.currentTimeMillis() + 30_000;
        while (!poster.getTasksById().isEmpty() || io(tasks::getTasks).size() > 0 || io(spaces::getActivities).isEmpty()) {
            assertTrue("post task did not finish", System.currentTimeMillis() < until);
            Thread.sleep(50);
        }
        // Exactly one activity must exist, its getCursor must give the task's text, and its
        // assets, looked up by its space id, must hold the one photo.
        List<ShareDraft> feed = io(spaces::getActivities);
        assertEquals(1, feed.size());
        assertEquals("Beach day", feed.get(0).getCursor());
        assertEquals(1, io(() -> spaces.getActivityAssets(feed.get(0).getSpaceId())).size());
    }
}
