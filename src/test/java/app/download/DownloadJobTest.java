/*
 * Runs a cloud photo download from end to end against the test server from NetworkTestBase, and
 * checks how the handler that receives a finished download treats the device's media store. The
 * first case uploads a photo, saves its asset in the space's store and wires an entry manager in
 * which every dependency but the asset and tag stores is a `none` proxy. It then queues one
 * DownloadItem through DownloadTaskMgr and waits on DownloadItemManager's status stream for a
 * final state. The second case puts a file of the same name in the downloads directory first and
 * reruns the first case. The last two cases register a small media-store ContentProvider and call
 * DownloadCompleteHandler directly.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.ConfigStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.backup.data.BackupUploadRepository;
import app.backup.data.DownloadCompleteHandler;
import app.backup.data.DownloadTaskRepositoryImpl;
import app.backup.task.UploadProgress;
import app.backup.task.UploadResult;
import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.AutoBackupWhiteListStore;
import app.domain.repository.ExifReader;
import app.domain.repository.ImportedPathStore;
import app.domain.repository.LocalFileAssetStore;
import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;
import app.domain.repository.PhotoLibWhiteListStore;
import app.download.listener.EncryptedInfoSource;
import app.download.task.AssetDownloader;
import app.download.task.DownloadItem;
import app.download.task.DownloadSwitch;
import app.media.ImportUtils;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import app.util.StoragePaths;
import app.util.HashResult;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.domain.core.entity.AssetMeta;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.TagRepositoryImpl;
import kotlin.Unit;

/**
 * Downloading a backed-up photo: the task manager queues the item in the space database, the item
 * manager runs the job, which fetches the original from the server, checks its md5, hands the file
 * on and marks the record done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadJobTest extends NetworkTestBase {

    /**
     * Returns a dynamic proxy of an interface whose methods do nothing. The proxy has one
     * InvocationHandler, which picks its answer only from the method's return type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T none(Class<T> type) {
        // The proxy is built in the interface's own class loader and implements that one
        // interface, so `type` must be an interface.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            // A List-returning method gets an empty list rather than null, so callers that iterate
            // the result see no entries.
            if (r == List.class) return Collections.emptyList();
            // String methods get "none"; every other type, including void and any other reference
            // type, gets null.
            return r == String.class ? "none" : null;
        });
    }

    /**
     * The upload, the stores and the managers are all built inside this method, so the
     * duplicate-name case below can run it as it stands.
     */
    @Test
    public void cloudAssetIsFetchedToItsPathAndMarkedDone() throws Exception {
        // Robolectric now reports external storage as mounted for the rest of this run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The originals' URL template now points at the test server; `%s` is the slot that the
        // download code formats.
        AssetEntryPresenter.templateMediaOriginal = baseUrl + "/origin/%s";
        // Seeding Random with 11 makes the 300,000 bytes the same on every run, so the case below
        // can compute the same hash key without running this method first.
        byte[] bytes = new byte[300_000];
        new Random(11).nextBytes(bytes);
        File source = File.createTempFile("photo", ".jpg");
        Files.write(source.toPath(), bytes);
        // The hash key names the upload, the asset, the download item and the target file below.
        HashResult hash = ImportUtils.calculateHash(source.getPath());
        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.MY, "u", 0L, "");
        BackupUploadRepository upload = new BackupUploadRepository(space);
        // The file's bytes go up before the asset record that refers to the same key at the
        // uploadAsset call.
        upload.uploadFile(hash.key, bytes.length, 0L, source.getPath(), new UploadProgress(), p -> Unit.INSTANCE);
        AssetMeta meta = photoMeta(source, 1714557600000L);
        UploadResult uploaded = upload.uploadAsset(hash.key, meta);

        // The static map of open databases is emptied, so getDatabase("41") opens a new instance
        // and does not reuse one that another test closed.
        SpaceDatabase.dbs.clear();
        SpaceDatabase db = SpaceDatabase.getDatabase("41");
        // Only this store and the tag store get real data. Every other dependency of the entry
        // manager answers through `none`, so lookups there find nothing.
        AssetStore assetStore = new AssetStore(space, none(app.domain.repository.AssetStore.class), new ChangeRecorder());
        assetStore.saveAssets(Collections.singletonList(uploaded.getAsset()), true);
        LocalEntryStore localEntries = new LocalEntryStore(
                new LocalMediaStore(none(MediaScanner.class), none(LocalMediaSource.class), ""),
                none(LocalFileAssetStore.class), none(ImportedPathStore.class), assetStore, none(ExifReader.class),
                none(AssetExtraInfoRepository.class), space);
        AssetEntryMgr entryMgr = new AssetEntryMgr(assetStore, new TagStore(assetStore, new TagRepositoryImpl(db)),
                localEntries, new ConfigStore(none(PhotoLibWhiteListStore.class), none(AutoBackupWhiteListStore.class)), space);
        // The task repository shares the database `db` with the tag store, and the loop at the end
        // reads the item's record back through it.
        DownloadTaskRepositoryImpl store = new DownloadTaskRepositoryImpl(db);
        // the file as the job leaves it (the app's handler then hands it to the media store)
        byte[][] saved = new byte[1][];
        // The last argument is the completion callback that receives the item and the path the job
        // wrote to. Here it only reads that file back into `saved[0]`.
        DownloadItemManager itemMgr = new DownloadItemManager(space, entryMgr, store,
                new AssetDownloader(none(EncryptedInfoSource.class), space),
                (DownloadItem it, String savePath) -> {
                    // `saved` is a one-element array so that the lambda can assign the result to a
                    // variable it captures.
                    try {
                        saved[0] = Files.readAllBytes(new File(savePath).toPath());
                    } catch (java.io.IOException e) {
                        // A read failure comes out of the callback as an unchecked exception
                        // rather than being lost.
                        throw new RuntimeException(e);
                    }
                });
        DownloadTaskMgr taskMgr = new DownloadTaskMgr(space, itemMgr, new DownloadSwitch(),
                none(AssetExtraInfoRepository.class), entryMgr);
        // The task manager is started before any task is appended to it.
        taskMgr.start();

        // The target sits next to the temp source file and is named after the hash key.
        File target = new File(source.getParentFile(), "saved-" + hash.key + ".jpg");
        // idSeed gives each item a new request id, and the record is read back by that id at the
        // end.
        DownloadItem item = new DownloadItem(hash.key, target.getPath(), DownloadItem.idSeed.incrementAndGet());
        // Only the final states pass the filter. For example, a progress update with some other
        // state is dropped, and the first DONE or ERROR ends the Single.
        io.reactivex.Single<DownloadItem> done = itemMgr.getObserveItemStatus()
                .filter(it -> it.state.get() == DownloadItemManager.DONE || it.state.get() == DownloadItemManager.ERROR)
                .firstOrError().cache();
        // Subscribing here makes `cache()` attach to the status stream before appendTask runs, so
        // a final state published during or soon after the append is kept for the blocking wait
        // below.
        done.subscribe((a, b) -> { });
        taskMgr.appendTask(Collections.singletonList(item)).blockingGet();

        // The wait gives up with a TimeoutException after 30 seconds if no final state arrives.
        DownloadItem finished = done.timeout(30, TimeUnit.SECONDS).blockingGet();
        // The item's downloadInfo is the failure message, so an ERROR shows why the job failed.
        assertEquals(String.valueOf(finished.downloadInfo), DownloadItemManager.DONE, finished.state.get());
        // The bytes the callback read equal the uploaded ones, so the job left the original at its
        // save path.
        assertArrayEquals(bytes, saved[0]);
        // the record is written after the item's state is published: read until it is, or a deadline
        java.util.concurrent.ExecutorService io = java.util.concurrent.Executors.newSingleThreadExecutor();
        // The read runs on a worker thread, because Room refuses queries on the main thread, which
        // is the Robolectric test thread.
        List<DownloadItem> stored = io.submit(() -> store.getItems(Collections.singletonList(item.requestId))).get();
        // The loop reads at most 500 more times, 20 ms apart, so it waits about 10 seconds plus
        // query time before the last assertion.
        for (int i = 0; i < 500 && stored.get(0).state.get() != DownloadItemManager.DONE; i++) {
            Thread.sleep(20);
            stored = io.submit(() -> store.getItems(Collections.singletonList(item.requestId))).get();
        }
        assertEquals(DownloadItemManager.DONE, stored.get(0).state.get());
        // The database is closed and the map emptied, so a later getDatabase call opens a fresh
        // instance.
        db.close();
        SpaceDatabase.dbs.clear();
    }

    /**
     * This case runs the whole download case above after it has put a file in the downloads
     * directory whose name the download also takes.
     */
    @Test
    public void anotherFileOfTheNameInDownloadsStaysAndTheAssetIsSavedBesideIt() throws Exception {
        byte[] bytes = new byte[300_000];
        new Random(11).nextBytes(bytes); // the asset that the case above downloads
        File source = File.createTempFile("photo", ".jpg");
        Files.write(source.toPath(), bytes);
        // The name repeats the one the case above gives its target: "saved-" plus the hash key of
        // the same seeded bytes.
        String name = "saved-" + ImportUtils.calculateHash(source.getPath()).key;
        File other = new File(StoragePaths.INSTANCE.getDownloadsDir(), name + ".jpg");
        // This file holds only three bytes, so it cannot be mistaken for the downloaded photo.
        Files.write(other.toPath(), new byte[] {1, 2, 3});

        // The download case is called as a plain method, so its assertions also hold in this case.
        cloudAssetIsFetchedToItsPathAndMarkedDone();

        // The existing file must keep its three bytes, and the downloaded bytes must appear under
        // the same base name with "(1)" before ".jpg".
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(other.toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(StoragePaths.INSTANCE.getDownloadsDir(), name + "(1).jpg").toPath()));
    }

    /** The device's media store, as far as the app's handler writes a downloaded photo into it. */
    public static class MediaStoreFiles extends ContentProvider {
        /**
         * Set by each openFile call to a new temp file, which the handler writes the photo into.
         */
        File saved;
        /**
         * Holds IS_PENDING from the latest insert or update. It stays null if neither call carried
         * that column.
         */
        Integer pending;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Every insert succeeds with id 1 appended to the given uri.
         */
        @Override public Uri insert(Uri uri, ContentValues v) {
            pending = v.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
            return ContentUris.withAppendedId(uri, 1);
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        /**
         * Every update reports one row changed, whatever the selection.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            pending = v.getAsInteger(MediaStore.MediaColumns.IS_PENDING);
            return 1;
        }
        /**
         * Each call creates a new temp file, so `saved` is the file the last open handed out. An
         * IOException becomes a FileNotFoundException, the only checked exception openFile
         * declares.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                saved = File.createTempFile("media", ".jpg");
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(saved, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Test
    public void downloadedPhotoIsCopiedIntoTheMediaStoreByTheAppsHandler() throws Exception {
        // Registered under the authority "media", so the handler's MediaStore uris resolve to this
        // provider.
        MediaStoreFiles media = Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        byte[] bytes = {-1, -40, -1, -32, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 2, 3}; // a JPEG's first bytes
        File downloaded = File.createTempFile("download", ".jpg");
        Files.write(downloaded.toPath(), bytes);

        // The handler is called directly with a DownloadItem whose save path is the file it
        // receives, so no download runs.
        new DownloadCompleteHandler().onFileReady(new DownloadItem("a", downloaded.getPath(), 1L), downloaded.getPath());

        // The bytes written through the opened descriptor equal the downloaded file's bytes.
        assertArrayEquals(bytes, Files.readAllBytes(media.saved.toPath()));
        // IS_PENDING is 0 after the last update, so the entry was released once the copy ended.
        assertEquals(Integer.valueOf(0), media.pending);
    }

    /** A media store that takes no new entry (insert gives no uri, as when the volume is not there). */
    public static class MediaStoreTakingNone extends MediaStoreFiles {
        /**
         * With no uri from insert, the handler has no media-store file to write to.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    }

    @Test
    public void downloadedPhotoStaysWhenTheMediaStoreTakesNoEntry() throws Exception {
        // This subclass replaces the provider under the "media" authority for this case.
        Robolectric.setupContentProvider(MediaStoreTakingNone.class, "media");
        byte[] bytes = {-1, -40, -1, -32, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 2, 3}; // a JPEG's first bytes
        File downloaded = File.createTempFile("download", ".jpg");
        Files.write(downloaded.toPath(), bytes);

        new DownloadCompleteHandler().onFileReady(new DownloadItem("a", downloaded.getPath(), 1L), downloaded.getPath());

        // The downloaded file is still there with its original bytes after the handler returns.
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
    }
}
