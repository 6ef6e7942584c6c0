/*
 * Drives the invite-by-QR flow end to end on Robolectric against the test server. A space's token
 * is drawn into a QR picture and saved to public Pictures, a second user feeds that picture to the
 * scanner as if picked from the album, and the scanned text is handed to the join flow, whose
 * token preview names the space. A second test checks the scanner's album picker after it is
 * recreated, and a third checks that a join failing with the server stopped shows the failure
 * toast. spacePage and openScanner set up the page and the scanner, and SpaceRouter.delegate is
 * static state that each test sets and clears in finally.
 */
package app.qrscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.album.tabs.SpaceFragmentFactory;
import app.clipboard.NavigatorImpl;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.prefs.AppPrefs;
import app.qrcode.QrCodeHandler;
import app.util.JsonUtils;
import app.util.QrCodesKt;
import app.util.ToastUtils;
import app.util.image.ImageSaver;
import cn.lorriren.user.domain.entity.QrCodeData;
import app.share.invite.viewmodel.InviteSpaceViewModel;
import app.share.space.ScanQrResultCallback;
import app.space.SpaceContext;
import app.space.router.SpaceContextHolder;
import app.space.router.SpaceRouter;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntryWithLocal;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.share.ScanQRCodeActivity;
import cn.lorriren.presentation.ui.pick.PickActivity;
import core.ext.ApiCallsKt;
import kotlin.Unit;
import server.ApiServer;

/** A space's invite QR code saved to the phone, picked from the album in the QR scanner, leads another user to that space. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved picture keeps its pixels
public class QrScanTest extends NetworkTestBase {

    /**
     * Pumps the main looper until the condition holds or 1000 rounds pass. Each round advances the
     * fake clock 50 ms and sleeps 20 ms of real time, so it gives up after about 20 s and returns
     * without failing, leaving the check to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void savedInviteCodeScannedFromTheAlbumLeadsToTheSpace() throws Exception {
        Space2 space = createSpace("Trip");
        SpaceContextHolder holder = spacePage(space);
        FragmentActivity from = (FragmentActivity) holder.getContext();

        // With the navigator installed, routing calls start real activities that Robolectric
        // records; it is reset in finally so the static delegate does not reach other tests.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        try {
            // the owner's invite QR code (as the invite page draws it) saved to the phone
            JsonObject id = new JsonObject();
            id.addProperty("space_id", space.getSpaceId());
            // The owner asks the server for the space's join token, read from data.token of the
            // reply.
            String spaceToken = ApiCallsKt.execute(post("/v3/GetSpaceToken", id, JsonObject.class))
                    .getAsJsonObject("data").get("token").getAsString();
            // The picture's text is the JSON of a QrCodeData holding 1 and the token.
            String content = JsonUtils.toJson(new QrCodeData(1, spaceToken)).toString();
            new ImageSaver().save(QrCodesKt.createQRCode(content, 240, null), from, "/Lorriren/QRCode/");
            // The saver writes under public Pictures, so the first file listed in that folder is
            // the picture just saved.
            File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Lorriren/QRCode").listFiles();

            // another user opens the scanner and picks the saved picture from the album
            AppPrefs.getInstance().setSessionToken(UUID.randomUUID().toString());
            // A fresh random session token was set just before, so this sync signs the server in
            // as a second user who is not a member of the space.
            ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/SyncPassportUser", new Object(), JsonObject.class));
            ScanQRCodeActivity scanner = openScanner(holder);
            // The asset carries the saved file's length, with the remaining fields zero or null;
            // together with the local path it forms the entry the album picker would hand back.
            Asset asset = new Asset("poster", 0L, Asset.TYPE_IMAGE, saved[0].length(), 0L, 0, 0, 0, (byte) 0, 0, 0, 0, 0,
                    null, new long[0], new long[0], (byte) 0, null, 0);
            new ScanQrResultCallback(scanner).onResult(
                    Collections.singletonList(new AssetEntryWithLocal(asset, saved[0].getPath(), 0L)));
            // The scanner finishes once it has a result, so the test waits for that before reading
            // its result intent.
            waitFor(scanner::isFinishing);
            assertTrue(scanner.isFinishing());
            // The decoded text travels back in the qrCodeResult extra, as the page that started
            // the scanner would receive it.
            String result = shadowOf(scanner).getResultIntent().getStringExtra("qrCodeResult");
            assertNotNull(result);

            // the main screen hands the scanned token to the join flow
            String[] token = new String[1];
            // The handler's callback receives the parsed data. A one-element array carries the
            // token out of the lambda, because a lambda can only capture effectively final locals.
            QrCodeHandler.handleScanResult(from, result, data -> {
                token[0] = data.getContent();
                return Unit.INSTANCE;
            });
            JsonObject preview = new JsonObject();
            preview.addProperty("token", token[0]);
            // The second user's preview of the token must name the owner's space, with joined
            // false because this user has not joined yet.
            JsonObject info = ApiCallsKt.execute(post("/v3/GetSpaceTokenPreview", preview, JsonObject.class)).getAsJsonObject("data");
            assertEquals(space.getSpaceId(), info.get("id").getAsLong());
            assertEquals("Trip", info.get("name").getAsString());
            assertFalse(info.get("joined").getAsBoolean());
        } finally {
            SpaceRouter.delegate = null;
        }
    }

    /**
     * Recreating the picker rebuilds it from the same intent, the way a rotation does; the title
     * and the invisible arrow must still show the fixed local source.
     */
    @Test
    public void theScannersAlbumPickerKeepsItsFixedSourceWhenRecreated() throws Exception {
        SpaceContextHolder holder = spacePage(createSpace("Trip"));
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE); // as the app's init does
        try {
            ScanQRCodeActivity scanner = openScanner(holder);
            scanner.findViewById(R.id.txt_album).performClick();
            // The picker is built from the intent the album button started, so it gets the extras
            // the scanner put there.
            ActivityController<PickActivity> picker = Robolectric.buildActivity(PickActivity.class, shadowOf(scanner).getNextStartedActivity()).setup();
            picker.recreate(); // as after a rotation
            // still the phone's photos only, with no drop-down to switch the source
            assertEquals("本机照片", ((TextView) picker.get().findViewById(R.id.title)).getText().toString());
            assertEquals(View.INVISIBLE, picker.get().findViewById(R.id.iv_arrow).getVisibility());
        } finally {
            SpaceRouter.delegate = null;
        }
    }

    @Test
    public void aJoinCutOffFromTheServerSaysItFailed() throws Exception {
        Space2 space = createSpace("Trip");
        JsonObject id = new JsonObject();
        id.addProperty("space_id", space.getSpaceId());
        String spaceToken = ApiCallsKt.execute(post("/v3/GetSpaceToken", id, JsonObject.class))
                .getAsJsonObject("data").get("token").getAsString();
        // The token is fetched while still signed in as the owner; signInAnotherUser then makes
        // the join come from a non-member.
        signInAnotherUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanQRCodeActivity scanner = openPage(ScanQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanQRCodeActivity.class).putExtra("space_context", SpaceContext.mySpace));
        // The view model is scoped to the scanner activity and created through the scanner's own
        // factory.
        InviteSpaceViewModel invite = new ViewModelProvider(scanner, scanner.getSpaceFactory()).get(InviteSpaceViewModel.class);
        // the scanned token is previewed, then the network drops before the user confirms the join
        invite.requestSpaceInfoByToken(spaceToken);
        waitFor(() -> invite.getTokenSpaceInfo().getValue() != null);
        // The port is the text after the last colon of baseUrl, for example 8080 from a base
        // ending in :8080. It is kept so the server can be restarted on the same port.
        int port = Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1));
        ApiServer.stop();
        try {
            // The join starts with the server down, so its request fails, yet a join result still
            // arrives and ends the wait.
            invite.joinSpaceByToken(spaceId -> Unit.INSTANCE);
            waitFor(() -> invite.getJoinResult().getValue() != null);
            assertEquals("加入共享空间失败！", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarting in finally brings the server back even when the toast check fails.
            ApiServer.start(port);
        }
    }

    /** A page of the space, where the scanner is opened from. */
    private static SpaceContextHolder spacePage(Space2 space) throws Exception {
        // A shared-space context for the current user and the created space; the last argument is
        // empty.
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        // The space component is built on a worker thread and waited on, so it exists before any
        // page asks for it.
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The holder gives the router a real activity to start from and the shared context to
        // carry.
        return new SpaceContextHolder() {
            public Context getContext() { return from; }
            public SpaceContext getSpaceContext() { return share; }
        };
    }

    /** The scanner the page opens for a result, with the camera allowed. */
    private static ScanQRCodeActivity openScanner(SpaceContextHolder holder) {
        // Called with the holder, the router starts the scanner for a result from the page's
        // activity, which the next line picks up.
        SpaceRouter.INSTANCE.deleteItem(holder);
        ShadowActivity.IntentForResult scan = shadowOf((FragmentActivity) holder.getContext()).getNextStartedActivityForResult();
        // The exact request code is checked, so a change in how the router starts the scanner
        // fails here.
        assertEquals(1031, scan.requestCode);
        // Camera permission is granted before setup, so the scanner's setup finds the camera
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();
    }
}
