package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.gson.JsonArray;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import app.di.providers.Space2;
import cn.lorriren.lite.ui.space.PostFeedActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.album.tabs.SpaceFragmentFactory;
import app.di.SpaceComponents;
import app.init.DefaultSpaceContextFactory;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.util.ToastUtils;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SharedSpaceActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** A shared space's feed: another member's post shows once the user opens the space and takes a like; a post from the post page reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedSpaceFeedTest extends NetworkTestBase {

    @Test
    public void anotherMembersPostShowsInTheFeed() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // another user makes a space, posts in it and hands out its invite code
        AppPrefs.getInstance().setSessionToken(UUID.randomUUID().toString());
        ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/SyncPassportUser", new Object(), JsonObject.class));
        JsonObject create = new JsonObject();
        create.addProperty("name", "Beach");
        long spaceId = ApiCallsKt.execute(post("/v3/CreateSpace", create, JsonObject.class))
                .getAsJsonObject("data").get("id").getAsLong();
        JsonObject feed = new JsonObject();
        feed.addProperty("space_id", spaceId);
        feed.addProperty("caption", "sunset at the beach");
        ApiCallsKt.execute(post("/v3/PostSpaceActivity", feed, JsonObject.class));
        JsonObject id = new JsonObject();
        id.addProperty("id", spaceId);
        String code = ApiCallsKt.execute(post("/v3/GetInviteForSpace", id, JsonObject.class))
                .getAsJsonObject("data").get("invite_code").getAsString();
        AppPrefs.getInstance().setSessionToken(token);
        JsonObject apply = new JsonObject();
        apply.addProperty("invite_code", code);
        ApiCallsKt.execute(post("/v3/ApplyInviteForSpace", apply, JsonObject.class));

        // opened as openDetail opens it; the graph refuses the main thread while it is built
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), spaceId, "");
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(share);
        }).get();
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE); // as the app's init does
        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedSpaceActivity.class)
                .putExtra("space_context", share);
        SharedSpaceActivity activity = Robolectric.buildActivity(SharedSpaceActivity.class, intent).setup().get();

        TextView caption = null;
        for (long end = System.currentTimeMillis() + 30_000; caption == null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            caption = findText(activity.getWindow().getDecorView(), "sunset at the beach");
        }
        assertNotNull(caption);

        // a like from this user reaches the server and comes back with the space's next pull
        activity.findViewById(R.id.btn_like).performClick();
        String likes = null;
        for (long end = System.currentTimeMillis() + 30_000; !"1".equals(likes) && System.currentTimeMillis() < end; ) {
            runMainLooper();
            likes = ((TextView) activity.findViewById(R.id.tv_likes_num)).getText().toString();
        }
        assertEquals("1", likes);
    }

    @Test
    public void postFromThePostPageReachesTheServer() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        SpaceContext share = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            Space2 space = (Space2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    SpaceComponents.getDefaultSpaceComponent().getCreateSpace().create("Beach", c));
            SpaceContext context = new SpaceContext(SpaceContext.SpaceType.SHARE,
                    String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
            SpaceComponents.getSpaceComponent(context).getPosterManager();
            return context;
        }).get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostFeedActivity.class).putExtra("space_context", share);
        PostFeedActivity activity = Robolectric.buildActivity(PostFeedActivity.class, intent).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frame_preview);
        ((EditText) page.requireView().findViewById(R.id.edit_feed_caption)).setText("sunset at the beach");
        page.onOptionsItemSelected(new RoboMenuItem(R.id.post));

        JsonObject updates = new JsonObject();
        updates.addProperty("space_id", share.getSpaceId());
        String posted = null;
        for (long end = System.currentTimeMillis() + 30_000; posted == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            JsonArray list = ApiCallsKt.execute(post("/v3/GetUpdates", updates, JsonObject.class))
                    .getAsJsonObject("data").getAsJsonObject("space_data").getAsJsonArray("activity_list");
            posted = list.size() == 0 ? null : list.get(0).getAsJsonObject().get("caption").getAsString();
        }
        assertEquals("sunset at the beach", posted);
    }

    /** The open page's frame-rate tracers post a frame callback each frame: a bounded run, not until idle. */
    private static void runMainLooper() throws InterruptedException {
        for (int k = 0; k < 100 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() != 0; k++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Thread.sleep(25);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
