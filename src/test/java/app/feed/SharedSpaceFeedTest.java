/*
 * Runs a shared space's feed UI in SharedSpaceActivity against the test server from
 * NetworkTestBase, and polls the view tree for the results of real server round trips.
 * openSpaceWithPost loads the current user's profile and uploads photos. It creates a space and a
 * post on the server, joins by invite when another user posted, and builds the space's component
 * graph on a worker thread. Then it opens the activity. The helpers `shown`, `photosShown` and
 * `comment` poll for up to 30 seconds through runMainLooper. That method advances the main looper
 * a bounded 20 ms at a time, and findText searches the window's visible TextViews. The router
 * delegate is static, so clearRouter resets it after each case.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import app.router.NavigatorDelegateImpl;
import app.space.router.SpaceRouter;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.ui.pick.PickActivity;
import org.junit.After;
import org.junit.Before;
import app.init.NewProcess;
import android.app.Dialog;
import android.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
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
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.album.tabs.SpaceFragmentFactory;
import app.asset.viewmodel.BasePhotosFragment;
import app.gallery.ui.backup.MosaicAdapter;
import app.space.feed.SharePhotosLibFragment;
import app.space.feed.AssetItem;
import app.space.feed.FeedAdapter;
import app.ui.preview.PreviewFragment;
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

/**
 * A shared space's feed: another member's post shows (with its photos) and takes a like and a
 * comment (deleted again) and is shared as a poster image; one's own post shows its photos, offers
 * to delete them with it and is deleted; a post made on the post page reaches the server and shows its photos in the feed;
 * a photo tapped in the space's 照片 tab, or in a post, opens the photo page with the post's caption and comment count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedSpaceFeedTest extends NetworkTestBase {

    /** Space components (and their syncs) of an earlier test's user are released. */
    @Before
    public void freshComponents() {
        // Components kept from the previous case are dropped before each case, which may sign in a
        // different user.
        NewProcess.reset();
    }

    @After
    public void clearRouter() {
        // SpaceRouter.delegate is static, and one case sets it, so it is reset so that it does not
        // carry into later cases.
        SpaceRouter.delegate = null;
    }

    @Test
    public void anotherMembersPostShowsInTheFeed() throws Exception {
        // With `true` the post belongs to another member, so this user can like it.
        SharedSpaceActivity activity = openSpaceWithPost(true);
        assertNotNull(shown(activity, "sunset at the beach"));

        // a like from this user reaches the server and comes back with the space's next pull
        activity.findViewById(R.id.btn_like).performClick();
        String likes = null;
        // The loop polls for up to 30 seconds until the like counter reads "1". A count never
        // reaching the server would leave the text unchanged and fail the assertion.
        for (long end = System.currentTimeMillis() + 30_000; !"1".equals(likes) && System.currentTimeMillis() < end; ) {
            runMainLooper();
            likes = ((TextView) activity.findViewById(R.id.tv_likes_num)).getText().toString();
        }
        assertEquals("1", likes);
    }

    @Test
    public void tappingLikeOnAPostChecksItAtOnce() throws Exception {
        SharedSpaceActivity activity = openSpaceWithPost(true);
        assertNotNull(shown(activity, "sunset at the beach"));
        activity.findViewById(R.id.btn_like).performClick();
        // The check runs right after the click with no looper run, so the button must be checked
        // within the click itself, before any server reply.
        assertTrue(((CheckedTextView) activity.findViewById(R.id.btn_laud)).isChecked());
    }

    @Test
    public void commentOnAnotherMembersPostThenDeleteIt() throws Exception {
        SharedSpaceActivity activity = openSpaceWithPost(true);
        assertNotNull(shown(activity, "sunset at the beach"));
        TextView comment = comment(activity);
        assertNotNull(comment);

        // long-press the comment, pick delete in its menu
        View row = comment;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The climb above stops at the RecyclerView's direct child, which is the row that takes
        // the long-press for the comment menu.
        row.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with its delete item, as choosing that item
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        RecyclerView feed = activity.findViewById(R.id.rv_feed_list);
        TextView left = comment;
        for (long end = System.currentTimeMillis() + 30_000; left != null && System.currentTimeMillis() < end; ) {
            // Each round scrolls to the feed's end, because the comment sits last and findText
            // matches only views that are shown.
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            runMainLooper();
            left = findText(activity.getWindow().getDecorView(), "lovely light");
        }
        assertNull(left);
    }

    @Test
    public void ownPostIsDeletedFromTheFeed() throws Exception {
        // With `false` this user is the post's author, so the delete button is offered.
        SharedSpaceActivity activity = openSpaceWithPost(false);
        TextView caption = shown(activity, "sunset at the beach");
        assertNotNull(caption);
        activity.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The caption is searched again after each looper run until it disappears or 30 seconds
        // pass.
        for (long end = System.currentTimeMillis() + 30_000; caption != null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            caption = findText(activity.getWindow().getDecorView(), "sunset at the beach");
        }
        assertNull(caption);
    }

    @Test
    public void aPostIsSharedAsAPosterImage() throws Exception {
        SharedSpaceActivity activity = openSpaceWithPost(true);
        assertNotNull(shown(activity, "sunset at the beach"));
        // Sharing starts a SEND intent that carries the rendered poster.
        activity.findViewById(R.id.btn_share).performClick();
        Intent sent = null;
        for (long end = System.currentTimeMillis() + 30_000; sent == null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            // getNextStartedActivity returns each started intent once, in order, so intents other
            // than ACTION_SEND are skipped until the share intent appears.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_SEND.equals(next.getAction())) sent = next;
        }
        assertNotNull(sent);
        assertEquals("image/*", sent.getType());
        Uri poster = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the stream from the EXTRA_STREAM uri shows the poster is a readable image and
        // not just a uri.
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(poster)));
    }

    @Test
    public void anotherMembersPostShowsItsPhotos() throws Exception {
        // Seeds 11 and 12 upload two photos that the post refers to, so two asset cells are
        // expected.
        assertEquals(2, photosShown(openSpaceWithPost(true, 11, 12)));
    }

    @Test
    public void ownPostShowsItsPhotosAndOffersToDeleteThem() throws Exception {
        // Deleting one's own post with photos must ask about the photos as well.
        SharedSpaceActivity activity = openSpaceWithPost(false, 13, 14);
        assertEquals(2, photosShown(activity));
        activity.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the dialog's list is the offer to delete the post's photos from the
        // photo library too.
        assertEquals("同时删除在照片库中对应的照片", dialog.getListView().getAdapter().getItem(0));
    }

    @Test
    public void aPhotoTappedInTheSpacesPhotosTabOpensThePhotoPage() throws Exception {
        // The comment made after the photos are shown makes the photo page's comment count 1, as
        // checked at the end.
        SharedSpaceActivity activity = openSpaceWithPost(true, 15, 16);
        assertEquals(2, photosShown(activity));
        assertNotNull(comment(activity));
        // The tab is found by its visible label "照片" and tapped.
        findText(activity.getWindow().getDecorView(), "照片").performClick();
        BasePhotosFragment photos = null;
        // The loop searches the child fragments of each top-level fragment for a resumed
        // SharePhotosLibFragment whose adapter holds more than one item.
        for (long end = System.currentTimeMillis() + 30_000; photos == null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            for (Fragment space : activity.getSupportFragmentManager().getFragments())
                for (Fragment tab : space.getChildFragmentManager().getFragments())
                    if (tab instanceof SharePhotosLibFragment && tab.isResumed()
                            && ((SharePhotosLibFragment) tab).mediaAdapter.getItemCount() > 1) photos = (BasePhotosFragment) tab;
        }
        assertNotNull(photos);
        // The search starts at the first adapter position and skips items that are not
        // MosaicAdapter.AssetItem.
        int at = 0;
        while (!(photos.mediaAdapter.getItem(at) instanceof MosaicAdapter.AssetItem)) at++;
        // The adapter's click listener is called with the item and its position, which is what
        // tapping the cell does.
        photos.mediaAdapter.clickListener.onItemClick(photos.mediaAdapter.getItem(at), at); // the cell's tap
        PreviewFragment page = null;
        // The photo page counts only once its PreviewFragment is resumed.
        for (long end = System.currentTimeMillis() + 30_000; page == null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof PreviewFragment && f.isResumed()) page = (PreviewFragment) f;
        }
        assertNotNull(page);
        AssetEntry shown = null;
        // The page may not have its current asset entry at once, so the loop polls until one is
        // set.
        for (long end = System.currentTimeMillis() + 30_000; shown == null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            shown = page.getCurrentAssetEntry();
        }
        // The page shows the same asset that was tapped, compared by id.
        assertEquals(((MosaicAdapter.AssetItem) photos.mediaAdapter.getItem(at)).asset.getId(), shown.getId());
        TextView caption = page.requireView().findViewById(R.id.tv_feed_caption);
        // The caption fills in after the page binds, so the loop waits until the view is
        // non-empty.
        for (long end = System.currentTimeMillis() + 30_000; caption.length() == 0 && System.currentTimeMillis() < end; ) runMainLooper();
        assertEquals("sunset at the beach", caption.getText().toString());
        assertEquals("1", ((TextView) page.requireView().findViewById(R.id.tv_num_comment)).getText().toString());
    }

    @Test
    public void aPhotoTappedInAPostOpensThePhotoPageWithThePost() throws Exception {
        // This case uses seeds 17 and 18, which are not used by any other case.
        SharedSpaceActivity activity = openSpaceWithPost(true, 17, 18);
        assertEquals(2, photosShown(activity));
        assertNotNull(comment(activity));
        RecyclerView feed = activity.findViewById(R.id.rv_feed_list);
        View cell = null;
        // The loop takes the first visible feed row that contains an asset cell.
        for (int i = 0; cell == null; i++) cell = feed.getChildAt(i).findViewById(R.id.asset);
        // The cell's tag is its ViewHolder. Its adapter position gives back the FeedAdapter item,
        // and so the asset that the tap should open.
        AssetEntry tapped = ((AssetItem) ((FeedAdapter) feed.getAdapter()).getItems()
                .get(((RecyclerView.ViewHolder) cell.getTag()).getAdapterPosition()).getData()).getAsset();
        cell.performClick();
        PreviewFragment page = null;
        AssetEntry shown = null;
        for (long end = System.currentTimeMillis() + 30_000; shown == null && System.currentTimeMillis() < end; ) {
            runMainLooper();
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof PreviewFragment && f.isResumed()) page = (PreviewFragment) f;
            // `page` stays null until a PreviewFragment is resumed, and only then is its current
            // entry read.
            shown = page == null ? null : page.getCurrentAssetEntry();
        }
        assertEquals(tapped.getId(), shown.getId());
        assertEquals("sunset at the beach", ((TextView) page.requireView().findViewById(R.id.tv_feed_caption)).getText().toString());
        assertEquals("1", ((TextView) page.requireView().findViewById(R.id.tv_num_comment)).getText().toString());
    }

    /** Comments "lovely light" on the post through its comment dialog; returns the comment once shown. */
    private static TextView comment(SharedSpaceActivity activity) throws InterruptedException {
        // The click opens the comment dialog, which is then the latest dialog.
        activity.findViewById(R.id.btn_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText("lovely light");
        // Committing sends the comment, and the feed shows it after a server round trip.
        dialog.findViewById(R.id.btn_commit).performClick();
        // The comment sits at the end of the feed, so the search scrolls there on each round.
        return shown(activity, "lovely light", true);
    }

    /** Waits for the post's photos to show; returns how many do. */
    private static int photosShown(SharedSpaceActivity activity) throws InterruptedException {
        // The count restarts on every round and stops at 2 or after 30 seconds. Only rows attached
        // to the RecyclerView are counted.
        int shown = 0;
        for (long end = System.currentTimeMillis() + 30_000; shown < 2 && System.currentTimeMillis() < end; ) {
            runMainLooper();
            RecyclerView feed = activity.findViewById(R.id.rv_feed_list);
            shown = 0;
            for (int i = 0; feed != null && i < feed.getChildCount(); i++) if (feed.getChildAt(i).findViewById(R.id.asset) != null) shown++;
        }
        return shown;
    }

    /**
     * A space with a post in it (made by another user, whose invite this user takes, or by this
     * user, with the photos the poster backs up from the seeds); this user opens the space as openDetail does.
     */
    private SharedSpaceActivity openSpaceWithPost(boolean byAnother, int... photoSeeds) throws Exception {
        // The current user is loaded first, so the space context below and the post's author can
        // use its id.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // When another member posts, the space and post are created as that user, and this user
        // joins by invite further down.
        if (byAnother) signInAnotherUser();
        JsonArray photos = new JsonArray();
        // Each seed uploads one photo, and the returned asset id goes into the post's asset_ids.
        for (int seed : photoSeeds) photos.add(uploadPhoto(seed));
        JsonObject create = new JsonObject();
        create.addProperty("name", "Beach");
        // The new space's id is read from data.id in the CreateSpace response.
        long spaceId = ApiCallsKt.execute(post("/v3/CreateSpace", create, JsonObject.class))
                .getAsJsonObject("data").get("id").getAsLong();
        JsonObject feed = new JsonObject();
        feed.addProperty("space_id", spaceId);
        feed.addProperty("caption", "sunset at the beach");
        feed.add("asset_ids", photos);
        ApiCallsKt.execute(post("/v3/PostSpaceActivity", feed, JsonObject.class));
        // This user joins the other member's space with the invite, using `token` from the base
        // class.
        if (byAnother) joinWithInvite(spaceId, token);

        // opened as openDetail opens it; the graph refuses the main thread while it is built
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), spaceId, "");
        // The account state is synced before the space component is built, and both run on a
        // worker thread.
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(share);
        }).get();
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE); // as the app's init does
        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharedSpaceActivity.class)
                .putExtra("space_context", share);
        // the avatar template (a server setting) points at this machine's server
        RuntimeEnvironment.getApplication().getSharedPreferences("ep_sp_config", 0).edit()
                .putString("template_avatar_uri", baseUrl + "/avatar/<user_id>").commit();
        // openPage from the base class starts the activity with this intent and returns it.
        return openPage(SharedSpaceActivity.class, intent);
    }

    private static TextView shown(SharedSpaceActivity activity, String text) throws InterruptedException {
        // Searches without scrolling.
        return shown(activity, text, false);
    }

    /** Waits for the text to show; at the feed's end (the user scrolls down to a post's comments) when {@code atEnd}. */
    private static TextView shown(SharedSpaceActivity activity, String text, boolean atEnd) throws InterruptedException {
        // The RecyclerView is looked up once, so each round scrolls the same list.
        RecyclerView feed = activity.findViewById(R.id.rv_feed_list);
        TextView found = null;
        for (long end = System.currentTimeMillis() + 30_000; found == null && System.currentTimeMillis() < end; ) {
            // The scroll runs only when the adapter has items, since an empty list has no last
            // position.
            if (atEnd && feed.getAdapter().getItemCount() > 0) feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            runMainLooper();
            found = findText(activity.getWindow().getDecorView(), text);
        }
        return found;
    }

    @Test
    public void postWithPickedPhotosReachesTheServerAndShowsThemInTheOwnFeed() throws Exception {
        List<AssetEntry> picked = new ArrayList<>(); // photos this user has backed up
        // Each picked entry wraps an Asset whose second argument is the id returned by
        // uploadPhoto. The constant arguments are not used by the assertions.
        for (int seed : new int[] {7, 8}) picked.add(new AssetEntry(new Asset("", uploadPhoto(seed), (byte) 1, 2048L, 1000L, 0, 0, 0, (byte) 0, 4, 3, 0, 0, null,
                new long[0], new long[0], (byte) 0, null, 0)));
        SpaceRouter.delegate = NavigatorDelegateImpl.getInstance(); // as the app's init does
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        SpaceContext.Companion.setSpaceContextFactory(new DefaultSpaceContextFactory());
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // the graph reads the space database while it is built, which Room refuses on the main thread
        SpaceContext share = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // runBlocking runs the suspending create call on this worker thread and hands it `c`
            // as its continuation. The result is cast to Space2 to read the new space's id.
            Space2 space = (Space2) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                    SpaceComponents.getDefaultSpaceComponent().getCreateSpace().create("Beach", c));
            SpaceContext context = new SpaceContext(SpaceContext.SpaceType.SHARE,
                    String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
            // The poster manager is obtained here, while still on the worker thread that the graph
            // needs.
            SpaceComponents.getSpaceComponent(context).getPosterManager();
            return context;
        }).get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity service now reports an active, connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The feed is opened before the post page, and its photo count is checked at the end.
        SharedSpaceActivity feed = openPage(SharedSpaceActivity.class, new Intent(RuntimeEnvironment.getApplication(), SharedSpaceActivity.class).putExtra("space_context", share));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostFeedActivity.class).putExtra("space_context", share);
        PostFeedActivity activity = openPage(PostFeedActivity.class, intent);
        // The post form is the fragment in frame_preview, and the picker button, caption field and
        // post menu action all belong to it.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.frame_preview);
        // pick the photos
        page.requireView().findViewById(R.id.btn_pick_photos).performClick();
        // The picker is built from the intent the post page just started, so the selection returns
        // to that page.
        ActivityController<PickActivity> picker = Robolectric.buildActivity(PickActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The selection is set directly rather than by tapping cells.
        picker.get().setSelectedAssets(picked);
        picker.get().findViewById(R.id.pick_finish).performClick();
        picker.pause(); // the picker's pages stop their frame tracers
        ((EditText) page.requireView().findViewById(R.id.edit_feed_caption)).setText("sunset at the beach");
        // The post is triggered by passing the post menu item to the fragment, as choosing it
        // would.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.post));

        JsonObject updates = new JsonObject();
        updates.addProperty("space_id", share.getSpaceId());
        JsonObject posted = null;
        // Every 50 ms the loop asks the server for the space's updates, and it takes the first
        // activity once the list is non-empty, for up to 30 seconds.
        for (long end = System.currentTimeMillis() + 30_000; posted == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            JsonArray list = ApiCallsKt.execute(post("/v3/GetUpdates", updates, JsonObject.class))
                    .getAsJsonObject("data").getAsJsonObject("space_data").getAsJsonArray("activity_list");
            posted = list.size() == 0 ? null : list.get(0).getAsJsonObject();
        }
        assertEquals("sunset at the beach", posted.get("caption").getAsString());
        // The server's copy must list both picked photos.
        assertEquals(2, posted.getAsJsonArray("asset_list").size());
        assertEquals(2, photosShown(feed));
    }

    /** The open page's frame-rate tracers post a frame callback each frame: a bounded run, not until idle. */
    private static void runMainLooper() throws InterruptedException {
        // The looper advances only 20 ms of queued work, and the 10 ms real sleep gives background
        // threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(10);
    }

    /**
     * The search is depth-first and returns the first visible TextView whose text equals `text`.
     * contentEquals compares any CharSequence, styled text included, and isShown also requires
     * every ancestor to be visible.
     */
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
