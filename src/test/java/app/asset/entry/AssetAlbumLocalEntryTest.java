/*
 * Checks the local-photo path end to end against in-memory fakes: a real file in the app's cache
 * folder is listed by FolderSource and turned by LocalEntryStore into several results. These are
 * an entry, an asset saved through AssetStore, an imported-path record and an extra-info row. The
 * fakes record what is written into them and their lookups find nothing, so the assertions read
 * the side effects straight from their lists. The entries are read from the store's subject only
 * after init(), and the expected MD5 is computed separately from the same bytes written to disk.
 */
package app.asset.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaScannerConnection;

import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.ExifReader;
import app.domain.repository.ImportedPathStore;
import app.domain.repository.LocalFileAssetStore;
import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.ExifInfo;
import cn.lorriren.domain.core.entity.ImportedPath;
import cn.lorriren.domain.core.entity.LocalFileAsset;
import cn.lorriren.domain.core.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The local-photo job: LocalEntryStore turns the media it is given into assets and entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetAlbumLocalEntryTest {

    /** Lists the files of a folder as the device media source would. */
    static class FolderSource implements LocalMediaSource {
        /**
         * Ignores latestOnly and returns every file in the folder, one LocalMedia per absolute
         * path, so here the store sees just the one file the test writes.
         */
        public List<LocalMedia> listLocalMedia(String dir, boolean latestOnly) {
            List<LocalMedia> medias = new ArrayList<>();
            for (File f : new File(dir).listFiles()) medias.add(new LocalMedia(f.getAbsolutePath()));
            return medias;
        }
        /**
         * Each call makes a new subject that nothing emits on, so the store gets no change events
         * and works only from the initial listing.
         */
        public Subject<String> getChangeStream() { return PublishSubject.create(); }
        public void clear() { }
    }

    /**
     * Scanner that never reports scan changes and lists no media, while answering true to each
     * scan request.
     */
    static class NoScanner implements MediaScanner {
        public Observable<String> getScanChanges() { return Observable.never(); }
        public boolean scanFiles(String[] p, MediaScannerConnection.OnScanCompletedListener l) { return true; }
        public boolean scanFilesWithMimeTypes(String[] p, String[] m) { return true; }
        public List<LocalMedia> getLocalMedia() { return Collections.emptyList(); }
        public void clear() { }
    }

    /**
     * One object serves as both the file-asset store and the imported-path store; it keeps what is
     * inserted in files and imported, and its lookups find nothing.
     */
    static class PathStore implements LocalFileAssetStore, ImportedPathStore {
        final List<LocalFileAsset> files = new ArrayList<>();
        final List<String> imported = new ArrayList<>();
        public void insert(LocalFileAsset asset) { files.add(asset); }
        public LocalFileAsset getByPath(String path) { return null; }
        public List<LocalFileAsset> getBatch(List<String> paths) { return Collections.emptyList(); }
        public void deleteAll(List<String> paths) { }
        public void batchUpdateFileExistsStatus(List<String> paths, boolean exists) { }
        public void insert(String path) { imported.add(path); }
        public List<ImportedPath> getAll() { return Collections.emptyList(); }
    }

    /**
     * Only insertOnConflictIgnore records its argument, so the assertion on saved passes only if
     * the store writes extra info through that method.
     */
    static class ExtraRepo implements AssetExtraInfoRepository {
        final List<AssetExtraInfo> saved = new ArrayList<>();
        public List<AssetExtraInfo> getBatch(List<String> ids) { return Collections.emptyList(); }
        public long upsert(AssetExtraInfo info) { return 1; }
        public List<Long> upsert(List<? extends AssetExtraInfo> infos) { return Collections.emptyList(); }
        public AssetExtraInfo get(String id) { return null; }
        public long insertOnConflictIgnore(AssetExtraInfo info) { saved.add(info); return 1; }
        public int updateSimilarId(List<String> ids, int id) { return 0; }
        public int resetAllSimilarId() { return 0; }
    }

    @Test
    public void localMediaBecomeAssetsKeyedByMd5() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        File dir = new File(app.getCacheDir(), "photos");
        dir.mkdirs();
        File gif = new File(dir, "a.gif");
        byte[] bytes = "GIF89a-local-photo".getBytes("UTF-8");
        // The try-with-resources closes the stream, so the bytes are on disk before the store
        // lists and hashes the file.
        try (FileOutputStream out = new FileOutputStream(gif)) { out.write(bytes); }
        StringBuilder md5 = new StringBuilder();
        // Hex form of the digest: %02x gives two lowercase digits per byte, and a Byte is
        // formatted unsigned, so -1 becomes ff and 10 becomes 0a; the 16 digest bytes give 32
        // characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02x", b));

        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, "");
        // Reuses the recording repository from AssetEntryStoresTest behind the asset store.
        AssetStore assetStore = new AssetStore(space, new AssetEntryStoresTest.Repo(), new ChangeRecorder());
        PathStore paths = new PathStore();
        ExtraRepo extras = new ExtraRepo();
        // Returns no EXIF for any path, so no EXIF data enters the asset.
        ExifReader noExif = (path, type) -> (ExifInfo) null;
        LocalMediaStore media = new LocalMediaStore(new NoScanner(), new FolderSource(), dir.getAbsolutePath());
        // The same PathStore is passed for both of its store parameters.
        LocalEntryStore store = new LocalEntryStore(media, paths, paths, assetStore, noExif, extras, space);

        store.init();
        // Empty lists are skipped so the first non-empty emission is taken; the 20-second timeout
        // turns a missing emission into a TimeoutException instead of a blocked test.
        List<LocalEntryStore.Entry> entries = store.getEntriesSubject()
                .filter(list -> !list.isEmpty()).timeout(20, TimeUnit.SECONDS).blockingFirst();

        assertEquals(1, entries.size());
        LocalEntryStore.Entry entry = entries.get(0);
        assertEquals(gif.getAbsolutePath(), entry.getPath());
        assertTrue(entry.isValid());
        // The store's MD5 for the path must match the digest computed above from the same bytes.
        assertEquals(md5.toString(), store.getMd5ByPath(gif.getAbsolutePath()));
        // The asset is looked up by the entry's MD5, so assets are keyed by content hash; its size
        // must equal the number of bytes written.
        Asset asset = assetStore.getAsset(entry.getMd5(), false);
        assertNotNull(asset);
        assertEquals(bytes.length, asset.size);
        // The file's path must also be recorded as imported and as the source path of the saved
        // extra info.
        assertEquals(gif.getAbsolutePath(), paths.imported.get(0));
        assertEquals(gif.getAbsolutePath(), extras.saved.get(0).sourcePath);
    }
}
