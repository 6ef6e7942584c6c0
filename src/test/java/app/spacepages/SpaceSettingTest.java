/*
 * Drives the space settings and member list activities in Robolectric against the test server, and
 * confirms each effect on the server side, mostly through /v3/GetUpdates or the invite preview.
 * Helpers create or join the space and run the account sync and the space component construction
 * on worker threads. openSettings then launches the page and waits until the name "Trip" shows.
 * The local waitFor is the one synchronisation point: it advances the main looper in 20 ms steps
 * for up to 30 seconds until a supplier returns non-null. NewProcess.reset runs before each test,
 * and the static SpaceRouter delegate is cleared after it.
 */
package app.spacepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import android.view.MenuItem;
import androidx.recyclerview.widget.RecyclerView;
import app.init.NewProcess;
import cn.lorriren.lite.ui.space.SpaceMemberListActivity;
import cn.lorriren.presentation.ui.widgets.actionMode.PrimaryActionCallBack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.space.data.remote.SpaceInviteApi;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.pick.PickActivity;
import com.google.gson.JsonObject;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.album.tabs.SpaceFragmentFactory;
import app.router.NavigatorDelegateImpl;
import app.util.ToastUtils;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.space.SpaceSettingActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The space settings page renames the space on the server, pins it, sets a picked photo as its
 * cover, and shows the members, whom the owner removes through the grid's remove cell; a member of
 * a joined space sees their own nickname there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceSettingTest extends NetworkTestBase {

    @Before
    public void freshComponents() {
        NewProcess.reset();
    }

    @After
    public void clearRouter() {
        // The delegate is static, so a value set by one test would otherwise remain for the next.
        SpaceRouter.delegate = null;
    }

    @Test
    public void ownerRemovesAMemberFromTheGrid() throws Exception {
        Space2 space = makeSpace();
        long other = joinAsAnotherUser(space.getSpaceId());
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance(); // as the app's init does
        SpaceSettingActivity activity = openSettings(space.getSpaceId());
        RecyclerView grid = activity.findViewById(R.id.rv_member_list);
        // both members, then the invite and remove cells
        waitFor(() -> grid.getChildCount() == 4 ? grid : null);
        // Index 3 is the remove cell, after the two members and the invite cell.
        grid.getChildAt(3).findViewById(R.id.iv_avatar).performClick();
        Intent remove = shadowOf(activity).getNextStartedActivity();
        // getIntExtra falls back to 0, so a launch without the page-type extra fails this check.
        assertEquals(4, remove.getIntExtra("space_member_page_type", 0));
        RecyclerView list = openPage(SpaceMemberListActivity.class, remove).findViewById(R.id.rv_member_list);
        waitFor(() -> list.getChildCount() == 2 ? list : null);
        for (int i = 0; i < 2; i++) if (list.getChildAt(i).isEnabled()) list.getChildAt(i).performClick(); // the owner can't pick herself
        // The confirm item is passed to the action-mode callback directly instead of being tapped
        // in a menu.
        PrimaryActionCallBack<?> action = ((app.space.feed.SpaceMemberAdapter) list.getAdapter()).getActionModeCallBack();
        MenuItem confirm = action.getMenu().findItem(R.id.action_primary);
        action.onActionItemClicked(action.getMode(), confirm);

        // the server drops the member; the space's next pull shows the owner alone
        JsonObject updates = new JsonObject();
        updates.addProperty("space_id", space.getSpaceId());
        // Polls GetUpdates until the other user is listed with deleted set; null keeps waitFor
        // polling, true ends it.
        waitFor(() -> {
            for (com.google.gson.JsonElement m : ApiCallsKt.execute(post("/v3/GetUpdates", updates, JsonObject.class)).getAsJsonObject("data")
                    .getAsJsonObject("space_data").getAsJsonArray("member_list")) {
                JsonObject member = m.getAsJsonObject();
                if (member.get("user_id").getAsLong() == other && member.get("deleted").getAsBoolean()) return true;
            }
            return null;
        });
        // Forces a sync on a worker thread and waits for the call to return; the grid should then
        // hold the owner and the two action cells.
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(activity.getSpaceContext())
                .getSyncManagerHolder().manager.triggerSync("next pull")).get();
        waitFor(() -> grid.getChildCount() == 3 ? grid : null);
    }

    @Test
    public void twoMembersRemovedAtOnceAreBothRemovedAfterThePageCloses() throws Exception {
        Space2 space = makeSpace();
        long first = joinAsAnotherUser(space.getSpaceId());
        long second = joinAsAnotherUser(space.getSpaceId());
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance(); // as the app's init does
        SpaceSettingActivity activity = openSettings(space.getSpaceId());
        RecyclerView grid = activity.findViewById(R.id.rv_member_list);
        // three members, then the invite and remove cells
        waitFor(() -> grid.getChildCount() == 5 ? grid : null);
        // Index 4 is the remove cell, after three members and the invite cell.
        grid.getChildAt(4).findViewById(R.id.iv_avatar).performClick();
        // Built with a controller so the test can take the page through pause, stop and destroy
        // itself.
        ActivityController<SpaceMemberListActivity> page = Robolectric.buildActivity(SpaceMemberListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        RecyclerView list = page.get().findViewById(R.id.rv_member_list);
        // Three rows: the owner and the two joined members.
        waitFor(() -> list.getChildCount() == 3 ? list : null);
        // The owner's row is disabled, so only the two joined members get selected.
        for (int i = 0; i < 3; i++) if (list.getChildAt(i).isEnabled()) list.getChildAt(i).performClick();
        PrimaryActionCallBack<?> action = ((app.space.feed.SpaceMemberAdapter) list.getAdapter()).getActionModeCallBack();
        action.onActionItemClicked(action.getMode(), action.getMenu().findItem(R.id.action_primary));
        // Confirming the removal finishes the page at once.
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy(); // the finished page is ended, as the system does

        JsonObject updates = new JsonObject();
        updates.addProperty("space_id", space.getSpaceId());
        // Both removals must reach the server even though the page was destroyed straight after
        // confirming.
        waitFor(() -> {
            List<Long> removed = new ArrayList<>();
            for (com.google.gson.JsonElement m : ApiCallsKt.execute(post("/v3/GetUpdates", updates, JsonObject.class)).getAsJsonObject("data")
                    .getAsJsonObject("space_data").getAsJsonArray("member_list")) {
                // Collects every user id marked deleted in this pull's member list.
                if (m.getAsJsonObject().get("deleted").getAsBoolean()) removed.add(m.getAsJsonObject().get("user_id").getAsLong());
            }
            return removed.contains(first) && removed.contains(second) ? true : null;
        });
    }

    @Test
    public void aMemberMadeManagerWithTheListOpenIsOfferedMultiSelect() throws Exception {
        // This test's user is a plain member of a space another user owns.
        long spaceId = joinSpaceOfAnotherUser();
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance(); // as the app's init does
        SpaceSettingActivity activity = openSettings(spaceId);
        RecyclerView grid = activity.findViewById(R.id.rv_member_list);
        ((app.space.feed.SpaceMemberAdapter) grid.getAdapter()).getListener().onAddClicked(); // the grid's more-members cell
        // The list page is opened while this user is still a plain member.
        SpaceMemberListActivity page = openPage(SpaceMemberListActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView list = page.findViewById(R.id.rv_member_list);
        // Two rows: the owner and this user.
        waitFor(() -> list.getChildCount() == 2 ? list : null);

        // the owner makes this user a manager; the space's next pull brings it
        JsonObject promote = new JsonObject();
        promote.addProperty("id", spaceId);
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        // The id of this test's user, promoted by the owner under otherToken.
        ids.add(ProfileManager.currentUser().id);
        promote.add("promote_admin_ids", ids);
        app.prefs.AppPrefs.getInstance().setSessionToken(otherToken);
        ApiCallsKt.execute(post("/v3/UpdateSpace", promote, JsonObject.class));
        // Back to this test's user before the sync, so the promotion arrives as a change pulled
        // into the open page.
        app.prefs.AppPrefs.getInstance().setSessionToken(token);
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(activity.getSpaceContext())
                .getSyncManagerHolder().manager.triggerSync("next pull")).get();
        waitFor(() -> {
            android.view.Menu menu = shadowOf(page).getOptionsMenu();
            // Done once the open page's options menu has exactly one item with that title.
            return menu != null && menu.size() == 1 && "多选".contentEquals(menu.getItem(0).getTitle()) ? true : null;
        });
    }

    @Test
    public void renameAndPinGoToTheServer() throws Exception {
        Space2 space = makeSpace();
        SpaceSettingActivity activity = openSettings(space.getSpaceId());
        TextView name = activity.findViewById(R.id.tv_space_name);

        // Tapping the name opens a dialog; its text field is found by searching the dialog's view
        // tree.
        name.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findInput(dialog.getWindow().getDecorView()).setText("Sunset");
        dialog.findViewById(R.id.btn_positive).performClick();
        // Waits for the page's own label to show the new name before checking the server.
        waitFor(() -> "Sunset".contentEquals(name.getText()) ? name : null);
        SpaceInviteApi api = new SpaceInviteApi();
        // Reads the name back from the server through the space's invite code and its preview.
        assertEquals("Sunset", api.requestSpacePreview(api.getInviteSpace(space.getSpaceId()).getInviteCode()).getName());

        activity.findViewById(R.id.switch_pin).performClick();
        // waitFor returns the latest toast text once one exists, or fails after 30 seconds.
        assertEquals("置顶成功！", waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void aPickedCloudPhotoBecomesTheCover() throws Exception {
        long cloudId = uploadPhoto(5); // a photo the user has backed up
        // An asset carrying the uploaded photo's cloud id, wrapped below as the picker's
        // selection.
        Asset photo = new Asset("", cloudId, (byte) 1, 2048L, 1000L, 0, 0, 0, (byte) 0, 4, 3, 0, 0, null,
                new long[0], new long[0], (byte) 0, null, 0);

        Space2 space = makeSpace();
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance(); // as the app's init does
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        SpaceSettingActivity activity = openSettings(space.getSpaceId());
        activity.findViewById(R.id.rl_space_cover).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Tapping the cover must start the picker.
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<PickActivity> picker = Robolectric.buildActivity(PickActivity.class, pick).setup();
        // The selection is set directly rather than by tapping items in the picker's grid.
        picker.get().setSelectedAssets(Collections.singletonList(new AssetEntry(photo)));
        picker.get().findViewById(R.id.pick_finish).performClick();
        picker.pause(); // the picker's pages stop their frame tracers

        JsonObject updates = new JsonObject();
        updates.addProperty("space_id", space.getSpaceId());
        // toString() keeps the JSON quotes, so for a cloud id of 42 the expected string is
        // "/240p/42.webp" including its quotes.
        waitFor(() -> ("\"/240p/" + cloudId + ".webp\"").equals(ApiCallsKt.execute(post("/v3/GetUpdates", updates, JsonObject.class))
                .getAsJsonObject("data").getAsJsonObject("space_data").getAsJsonObject("space").get("avatar_url").toString()) ? true : null);
    }

    @Test
    public void aMemberSeesTheirOwnNicknameInAJoinedSpace() throws Exception {
        long spaceId = joinSpaceOfAnotherUser(); // whose owner sets no nickname in the space either
        // none of this member's own: no name shown, not the owner's
        assertEquals("", ((TextView) openSettings(spaceId).findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** Another user, the owner, makes a space "Trip" that this test's user joins; returns its id. */
    private long joinSpaceOfAnotherUser() throws Exception {
        // Loads this test user's profile from the server before another user signs in below.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        signInAnotherUser();
        JsonObject create = new JsonObject();
        create.addProperty("name", "Trip");
        // The space is created while the other user is signed in, which makes that user its owner.
        long spaceId = ApiCallsKt.execute(post("/v3/CreateSpace", create, JsonObject.class)).getAsJsonObject("data").get("id").getAsLong();
        // This test's user joins with its own token.
        joinWithInvite(spaceId, token);
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getDefaultSpaceComponent().getSyncService().getInitJob(); // the start's sync stores it
        }).get();
        return spaceId;
    }

    private Space2 makeSpace() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        return Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // create is a suspend call, run to completion here on the worker thread; its result is
            // cast to Space2.
            Space2 made = (Space2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    SpaceComponents.getDefaultSpaceComponent().getCreateSpace().create("Trip", c));
            SpaceComponents.getDefaultSpaceComponent().getSyncService().getInitJob(); // the start's sync stores it
            return made;
        }).get();
    }

    private SpaceSettingActivity openSettings(long spaceId) throws Exception {
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), spaceId, "");
        // The space id goes in twice: inside the SpaceContext and as its own extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaceSettingActivity.class)
                .putExtra("space_context", share).putExtra("key_goto_space_id", spaceId);
        // opened from the space's page, whose graph (built off the main thread) pulls the members
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share)).get();
        SpaceSettingActivity activity = openPage(SpaceSettingActivity.class, intent);
        TextView name = activity.findViewById(R.id.tv_space_name);
        // Every space in these tests is named "Trip", so the label showing it means the page has
        // loaded the space.
        waitFor(() -> "Trip".contentEquals(name.getText()) ? name : null);
        return activity;
    }

    private static EditText findInput(View view) {
        // Depth-first over the view tree: the first EditText met is returned, or null when there
        // is none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Each round advances the main looper's clock by 20 ms, running tasks due in that time,
        // then sleeps 10 ms so worker threads can progress; the deadline is 30 seconds of real
        // time.
        for (long end = System.currentTimeMillis() + 30_000; value.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The supplier is called once more after the loop, so one that queries the server makes
        // one extra call; a null here fails the test.
        T v = value.get();
        assertNotNull(v);
        return v;
    }
}
