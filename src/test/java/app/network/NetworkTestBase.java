package app.network;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import android.app.Activity;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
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
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import cn.lorriren.network.data.NDataHelperKt;
import java.util.concurrent.Executors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Points the app's prefs at the local API server and signs in a fresh user through the passport
 * sync call, as the app does after a passport login.
 */
public abstract class NetworkTestBase {
    protected String baseUrl;
    protected String token;
    /** The session of the user that signInAnotherUser signed in. */
    protected String otherToken;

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

    private final List<ActivityController<?>> pages = new ArrayList<>();

    /**
     * Sets up a page with frames paused: the pages' frame-rate tracers ask for every next frame, so
     * frames come only as the clock moves (idleFor). The page is closed after the test, which stops its tracers.
     */
    protected <T extends Activity> T openPage(Class<T> page, Intent intent) {
        ShadowChoreographer.setPaused(true);
        ActivityController<T> controller = Robolectric.buildActivity(page, intent);
        pages.add(controller);
        return controller.setup().get();
    }

    @After
    public void closePages() {
        for (ActivityController<?> page : pages) page.pause().stop().destroy();
        ShadowChoreographer.setPaused(false);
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

    /** The signed-in user's profile is stored and the user makes a shared space, as the space tab does. */
    protected static Space2 createSpace(String name) throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        return Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return (Space2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    SpaceComponents.getDefaultSpaceComponent().getCreateSpace().create(name, c));
        }).get();
    }

    /** Signs a fresh user in (the session until it is set back to {@link #token}); returns its id. */
    protected long signInAnotherUser() {
        otherToken = UUID.randomUUID().toString();
        AppPrefs.getInstance().setSessionToken(otherToken);
        ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/SyncPassportUser", new Object(), NResponse.class));
        return ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData().getId();
    }

    /** The signed-in user hands out the space's invite code; the user of {@code session} signs in and applies with it. */
    protected void joinWithInvite(long spaceId, String session) {
        com.google.gson.JsonObject id = new com.google.gson.JsonObject();
        id.addProperty("id", spaceId);
        com.google.gson.JsonObject apply = new com.google.gson.JsonObject();
        apply.addProperty("invite_code", ApiCallsKt.execute(post("/v3/GetInviteForSpace", id, com.google.gson.JsonObject.class))
                .getAsJsonObject("data").get("invite_code").getAsString());
        AppPrefs.getInstance().setSessionToken(session);
        ApiCallsKt.execute(post("/v3/ApplyInviteForSpace", apply, com.google.gson.JsonObject.class));
    }

    /** A second user joins the space with its invite code; this test's user is signed in again after. Returns the second user's id. */
    protected long joinAsAnotherUser(long spaceId) {
        long other = signInAnotherUser();
        AppPrefs.getInstance().setSessionToken(token);
        joinWithInvite(spaceId, otherToken);
        AppPrefs.getInstance().setSessionToken(token);
        return other;
    }

    /** The metadata the backup sends with a JPEG file taken at {@code takenAt} (ms). */
    protected static AssetMeta photoMeta(File file, long takenAt) {
        AssetMeta meta = new AssetMeta();
        meta.fileName = file.getName();
        meta.isImage = true;
        meta.mime = "image/jpeg";
        meta.format = "jpg";
        meta.sourcePath = file.getPath();
        meta.createdAt = DateUtils.formatDate(takenAt);
        meta.size = file.length();
        meta.uploadTags = Collections.emptyList();
        meta.uploadBizTags = Collections.emptyList();
        return meta;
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
        AssetMeta meta = photoMeta(file, 1714557600000L);
        return upload.uploadAsset(hash.key, meta).getId();
    }
}
