package app.spacetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.album.tabs.SpaceFragmentFactory;
import app.clipboard.NavigatorImpl;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.share.space.SpaceListFragment2;
import app.init.DefaultSpaceContextFactory;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.ToastUtils;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SharedSpaceActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.base.BaseActivity;
import core.ext.ApiCallsKt;

/** The shared-groups tab lists a space the user joined (another user's), and a tap on its row opens it, whose feed clears the row's
 * red dot of the other user's post; a pinned space comes first,
 * goes back to its place when unpinned, and muting one doesn't move it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceListTabTest extends NetworkTestBase {

    @Test
    public void joinedSpaceIsListedAndItsRowOpensIt() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // another user makes a space and its invite code; this user joins with the code
        signInAnotherUser();
        JsonObject create = new JsonObject();
        create.addProperty("name", "Beach");
        long spaceId = ApiCallsKt.execute(post("/v3/CreateSpace", create, JsonObject.class))
                .getAsJsonObject("data").get("id").getAsLong();
        joinWithInvite(spaceId, token);
        // the other user posts in it, which leaves this user an unread message there
        AppPrefs.getInstance().setSessionToken(otherToken);
        JsonObject feed = new JsonObject();
        feed.addProperty("space_id", spaceId);
        feed.addProperty("caption", "hello");
        ApiCallsKt.execute(post("/v3/PostSpaceActivity", feed, JsonObject.class));
        AppPrefs.getInstance().setSessionToken(token);

        BaseActivity host = openTab();
        RecyclerView rows = waitFor(() -> host.findViewById(R.id.rv_space_list));
        TextView name = waitFor(() -> rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_space_name));
        assertEquals("Beach", name.getText().toString());
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.red_dot).getVisibility());

        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory()); // as the app's init does
        SpaceRouter.delegate = NavigatorImpl.INSTANCE;
        try {
            rows.getChildAt(0).performClick();
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(SharedSpaceActivity.class.getName(), opened.getComponent().getClassName());
            SpaceContext share = (SpaceContext) opened.getSerializableExtra("space_context");
            assertEquals(spaceId, share.getSpaceId());
            // the space's page (its feed) clears the row's red dot
            Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();
            ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE); // as the app's init does
            openPage(SharedSpaceActivity.class, opened);
            View first = null;
            for (long end = System.currentTimeMillis() + 30_000; (first == null || first.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE)
                    && System.currentTimeMillis() < end; first = row(rows, 0)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the page's frames come as the clock moves
                Thread.sleep(10);
            }
            assertEquals(View.INVISIBLE, first.findViewById(R.id.red_dot).getVisibility());
        } finally {
            SpaceRouter.delegate = null;
        }
    }

    @Test
    public void aPinnedSpaceComesFirst() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        for (String name : new String[] {"Trip", "Family"}) {
            JsonObject create = new JsonObject();
            create.addProperty("name", name);
            ApiCallsKt.execute(post("/v3/CreateSpace", create, JsonObject.class));
        }
        BaseActivity host = openTab();
        RecyclerView rows = waitFor(() -> host.findViewById(R.id.rv_space_list));
        // 置顶 in the second space's "more" options
        View second = waitFor(() -> row(rows, 1));
        List<String> before = names(rows);
        String name = ((TextView) second.findViewById(R.id.tv_space_name)).getText().toString();
        second.findViewById(R.id.iv_more).performClick();
        waitFor(() -> row(rows, 2)).findViewById(R.id.btn_pin).performClick();
        waitFor(() -> row(rows, 0) != null && name.contentEquals(((TextView) row(rows, 0).findViewById(R.id.tv_space_name)).getText()) ? name : null);
        // 取消置顶 in its options puts it back in its place
        row(rows, 0).findViewById(R.id.iv_more).performClick();
        View options = waitFor(() -> row(rows, 1));
        assertEquals("取消置顶", ((TextView) options.findViewById(R.id.tv_pin)).getText().toString());
        options.findViewById(R.id.btn_pin).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && row(rows, 0).findViewById(R.id.tv_pin_label).getVisibility() == View.GONE ? rows : null);
        assertEquals(before, names(rows));
        // 消息免打扰 on the second space leaves it where it is
        row(rows, 1).findViewById(R.id.iv_more).performClick();
        options = waitFor(() -> row(rows, 2));
        assertEquals("消息免打扰", ((TextView) options.findViewById(R.id.tv_mute)).getText().toString());
        options.findViewById(R.id.btn_mute).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && (row(rows, 0).findViewById(R.id.tv_mute_label).getVisibility() == View.VISIBLE
                || row(rows, 1).findViewById(R.id.tv_mute_label).getVisibility() == View.VISIBLE) ? rows : null);
        assertEquals(before, names(rows));
    }

    /** The names the list's space rows show, top first. */
    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) names.add(((TextView) row(rows, i).findViewById(R.id.tv_space_name)).getText().toString());
        return names;
    }

    /** The row at the list's position, scrolled to. */
    private static View row(RecyclerView rows, int position) {
        if (rows.getAdapter().getItemCount() <= position) return null;
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The start's sync of the user's spaces, then the shared tab in its host page. */
    private static BaseActivity openTab() throws Exception {
        // the graph reads the space database while it is built, which Room refuses on the main thread
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncService().getInitJob();
        }).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpaceListFragment2()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static <T> T waitFor(java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }
}
