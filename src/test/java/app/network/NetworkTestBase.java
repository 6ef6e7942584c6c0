package app.network;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.UUID;

import app.backup.data.BackupUploadRepository;
import app.backup.task.UploadProgress;
import app.media.ImportUtils;
import app.space.SpaceContext;
import app.util.DateUtils;
import app.util.HashResult;
import cn.lorriren.domain.core.entity.AssetMeta;
import kotlin.Unit;

import app.network.api.ApiBean;
import app.network.api.ApiBuilderFactory;
import app.network.api.LorrirenApi;
import app.network2.NetworkClient;
import app.network2.client.DefaultNetworkClient;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.network.response.NResponse;
import core.ext.ApiCallsKt;
import server.ApiServer;

/**
 * Points the app's prefs at the local API server and signs in a fresh user through the passport
 * sync call, as the app does after a passport login.
 */
public abstract class NetworkTestBase {
    protected String baseUrl;
    protected String token;

    @Before
    public void signIn() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
        baseUrl = ApiServer.start();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setApiHost(baseUrl);
        prefs.setResourceHost(baseUrl);
        prefs.setSourceFrom("1");
        token = UUID.randomUUID().toString();
        prefs.setSessionToken(token);
        DefaultNetworkClient.install();
        NResponse synced = ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/SyncPassportUser", new Object(), NResponse.class));
        if (synced.code != 0) throw new AssertionError(synced);
    }

    protected static <T> ApiBean<T> post(String path, Object body, Class<T> cls) {
        ApiBuilderFactory.RequestBuilder builder = LorrirenApi.getInstance().httpClient.newBuilder();
        builder.setRequestMethod(ApiBean.RequestMethod.POST);
        builder.appendPath(path);
        builder.setBody(body);
        return builder.build(cls);
    }

    protected static NetworkClient client() {
        return NetworkClient.instance;
    }

    /** Uploads 2048 random bytes as a photo of the signed-in user's own space, as the backup does; returns its cloud id. */
    protected static long uploadPhoto(int seed) throws Exception {
        byte[] bytes = new byte[2048];
        new Random(seed).nextBytes(bytes);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        HashResult hash = ImportUtils.calculateHash(file.getPath());
        BackupUploadRepository upload = new BackupUploadRepository(new SpaceContext(SpaceContext.SpaceType.MY, "1", 0L, ""));
        upload.uploadFile(hash.key, bytes.length, 0L, file.getPath(), new UploadProgress(), p -> Unit.INSTANCE);
        AssetMeta meta = new AssetMeta();
        meta.fileName = file.getName();
        meta.isImage = true;
        meta.mime = "image/jpeg";
        meta.format = "jpg";
        meta.sourcePath = file.getPath();
        meta.createdAt = DateUtils.formatDate(1714557600000L);
        meta.size = bytes.length;
        meta.uploadTags = Collections.emptyList();
        meta.uploadBizTags = Collections.emptyList();
        return upload.uploadAsset(hash.key, meta).getId();
    }
}
