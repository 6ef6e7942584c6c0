/*
 * Backs up one local file through BackupUploadRepository against the server from NetworkTestBase.
 * The test asks for the file's chunk offset, uploads the bytes, asks again, and then registers the
 * asset by its hash.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import app.backup.data.BackupUploadRepository;
import app.backup.task.UploadProgress;
import app.backup.task.UploadResult;
import app.media.ImportUtils;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import app.util.HashResult;
import cn.lorriren.domain.core.entity.AssetMeta;
import kotlin.Unit;

/**
 * Backing up a local image: the server is asked how far the file got, the bytes are sent from
 * there, and the asset is registered by its md5, coming back with its cloud id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackupUploadTest extends NetworkTestBase {

    @Test
    public void localImageIsSentAndRegisteredOnTheServer() throws Exception {
        byte[] bytes = new byte[4096];
        // A seed of 7 gives the same 4096 bytes, and so the same hash, on every run.
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        HashResult hash = ImportUtils.calculateHash(file.getPath());
        BackupUploadRepository repo = new BackupUploadRepository(new SpaceContext(SpaceContext.SpaceType.MY, "u", 0L, ""));

        // A file the server has not seen starts at offset 0.
        assertEquals(0L, repo.getChunkOffset(hash.key, bytes.length, 0L, hash.value));
        UploadProgress progress = new UploadProgress();
        // The progress callback must return Unit.INSTANCE, as a Kotlin function type requires.
        repo.uploadFile(hash.key, bytes.length, 0L, file.getPath(), progress, p -> Unit.INSTANCE);
        assertEquals(bytes.length, progress.getUploadedBytes());
        // After the upload the server reports the whole length, 4096, as received.
        assertEquals(bytes.length, repo.getChunkOffset(hash.key, bytes.length, 0L, hash.value));

        AssetMeta meta = photoMeta(file, 1714557600000L);
        UploadResult result = repo.uploadAsset(hash.key, meta);

        assertTrue(result.getId() > 0);
        // The returned asset carries the server id as its cloudId and the hash key as its localId.
        assertEquals(result.getId(), result.getAsset().cloudId);
        assertEquals(hash.key, result.getAsset().localId);
    }
}
