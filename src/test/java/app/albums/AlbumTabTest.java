/*
 * Robolectric tests driving the album tab, the my-albums page and the things page against the test
 * server from NetworkTestBase and the space's database. Database and use-case calls go through one
 * background executor, while UI state is polled from the test thread by waitFor. waitFor advances
 * the paused main looper until its condition yields a value. Several tests build an album, clear
 * the databases and start again, to show the album and its photos come back through sync. tearDown
 * resets the shared image list and the router delegate so no test inherits another's media or
 * navigation.
 */
package app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.album.item.AlbumItem;
import app.album.tabs.SpaceFragmentFactory;
import app.album.ui.AlbumListAdapter;
import app.album.ui.AlbumListFragment;
import app.backup.task.BackupAsset;
import app.clipboard.NavigatorImpl;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.ToastUtils;
import app.ui.mediaAction.BackupHelper;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.AssetTagsRelation;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.album.MyAlbumsActivity;
import cn.lorriren.lite.ui.directory.DirectoryListActivity;
import cn.lorriren.presentation.ui.category.CategoryListActivity;
import cn.lorriren.presentation.ui.location.LocationListActivity;
import cn.lorriren.presentation.ui.people.PeoplesActivity;
import cn.lorriren.presentation.ui.pick.PickActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/**
 * The album tab lists the albums stored in the space database (with their counts and covers), then
 * the "new album" entry; its category row opens people, things (the photo analysis' categories),
 * places and folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTabTest extends NetworkTestBase {

    /**
     * One thread for every database call in a test, so writes and later reads through it run in
     * submission order.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /**
     * Both are static state shared across tests: leftover images or a leftover delegate would
     * change what the next test's space and clicks see.
     */
    @After
    public void tearDown() {
        FolderPageTest.Media.images.clear();
        SpaceRouter.delegate = null;
    }

    /** The user's album tab, opened as the main page's 相册 tab makes it. */
    private static AlbumListFragment openTab() {
        // A bare FragmentActivity hosts the tab, so the tab is tested without the main page around
        // it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumListFragment tab = AlbumListFragment.Companion.newInstance(SpaceContext.mySpace);
        // commitNow attaches the fragment and creates its view before returning, so callers can
        // read getView() at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Clicks each of four category entries and records which page each click starts.
     */
    @Test
    public void categoryRowOpensPeopleThingsPlacesAndFolders() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        FolderPageTest.startMySpace(0);
        // Without a delegate, clicks on the category row would start no activity.
        SpaceRouter.delegate = NavigatorImpl.INSTANCE; // as the app's start sets it
        AlbumListFragment tab = openTab();
        // Waits until the category row has laid out all 7 of its entries; fewer would mean the row
        // is still loading.
        RecyclerView row = waitFor(() -> {
            View v = tab.getView().findViewById(R.id.rv_category_list);
            return v != null && ((RecyclerView) v).getChildCount() == 7 ? (RecyclerView) v : null;
        });
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            String title = ((TextView) row.getChildAt(i).findViewById(R.id.tv_category_name)).getText().toString();
            // Only the four titles listed are clicked; the row's other entries are skipped.
            if (!Arrays.asList("人物", "事物", "地点", "文件夹").contains(title)) continue;
            row.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each click's page is read
            // exactly once and in click order.
            opened.add(waitFor(() -> shadowOf(tab.requireActivity()).getNextStartedActivity()).getComponent().getClassName());
        }
        // The expected order follows the order of those entries in the row, not the order of the
        // title list above.
        assertEquals(Arrays.asList(PeoplesActivity.class.getName(), CategoryListActivity.class.getName(),
                LocationListActivity.class.getName(), DirectoryListActivity.class.getName()), opened);
    }

    /**
     * Creates an album through the tab's own flow: the new-album entry, the name dialog, then the
     * picker with one photo. The cell must show the count 1 and a cover other than the empty one.
     */
    @Test
    public void albumCellShowsItsPhotoCountAndCover() throws Exception {
        SpaceComponent space = startWithTwoCameraPhotos();
        SpaceRouter.delegate = NavigatorImpl.INSTANCE; // as the app's start sets them
        // The pages opened from the tab build their photo fragments through this factory, so it is
        // set before the tab opens.
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        AlbumListFragment tab = openTab();
        // the tab's "new album": a name, then one picked photo
        waitFor(() -> {
            RecyclerView grid = tab.getView().findViewById(R.id.album_recycler_view);
            // With no album yet, the grid's first child is the new-album entry, and clicking it
            // opens the name dialog.
            return grid == null || grid.getChildCount() < 1 ? null : grid.getChildAt(0);
        }).performClick();
        Dialog name = waitFor(ShadowDialog::getLatestDialog);
        ((EditText) waitFor(name::getCurrentFocus)).setText("Food"); // the name field takes the focus
        name.findViewById(R.id.btn_positive).performClick();
        // Confirming the name starts the picker. Its intent is read here and used to build the
        // picker activity by hand, since Robolectric does not launch it.
        Intent pick = waitFor(() -> shadowOf(tab.requireActivity()).getNextStartedActivity());
        ActivityController<PickActivity> picker = Robolectric.buildActivity(PickActivity.class, pick).setup();
        // The album is stored as soon as it is named, so the tab already lists it with a count of
        // 0.
        waitFor(() -> albumCell(tab, "0")); // while the user picks, the tab lists the new album
        // Selects the first of the space's entries, which is one of the two camera photos added at
        // the start.
        picker.get().setSelectedAssets(space.getSpaceTaskManager().getAllEntries().subList(0, 1));
        picker.get().findViewById(R.id.pick_finish).performClick();
        picker.pause(); // the picker's pages stop their frame tracers

        // The count text moving from 0 to 1 shows the pick reached the stored album and the tab
        // reloaded it.
        View cell = waitFor(() -> albumCell(tab, "1"));
        assertEquals("Food", ((TextView) cell.findViewById(R.id.tv_album_name)).getText().toString());
        ImageView cover = cell.findViewById(R.id.iv_album_cover);
        // A missing drawable counts as resource 0. Otherwise the drawable's source resource must
        // differ from the empty-cover one.
        assertNotEquals(R.drawable.ic_album_cover_empty, cover.getDrawable() == null ? 0 : shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    /** The tab's first album cell (before the "new album" one) once it counts {@code count} photos. */
    private static View albumCell(AlbumListFragment tab, String count) {
        // Needs at least two children, the album cell and the new-album entry after it, and a
        // count text exactly equal to count. Otherwise it returns null so waitFor keeps polling.
        RecyclerView grid = tab.getView().findViewById(R.id.album_recycler_view);
        return grid == null || grid.getChildCount() < 2 || !count.contentEquals(((TextView) grid.getChildAt(0).findViewById(R.id.tv_album_count)).getText()) ? null : grid.getChildAt(0);
    }

    /**
     * An album holding one backed-up photo is pushed by sync, the local databases are wiped, and a
     * fresh start must pull the album and its photo back.
     */
    @Test
    public void anAlbumMadeComesBackToAFreshStartThroughSync() throws Exception {
        // The returned cloud id is checked at the end against the photo found in the restored
        // album.
        long cloudId = uploadPhoto(3); // a photo the user has backed up
        SpaceComponent space = startSyncedSpace();
        // Waits until the space lists at least one entry, the uploaded photo, before tagging it.
        AssetEntry photo = waitFor(() -> space.getSpaceTaskManager().getAllEntries().isEmpty() ? null : space.getSpaceTaskManager().getAllEntries().get(0));
        Album album = io.submit(() -> {
            Album made = space.getAddAlbumUseCase().addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
            // Tags the photo's local id with the new album's id. blockingGet waits until the
            // tagging finishes.
            space.getTagAlbumUseCase().addAssetsToTag(made.id, Collections.singletonList(photo.asset.localId)).blockingGet();
            return made;
        }).get();
        // the sync pushes the album and its photo: the server's updates hold the photo in it
        waitFor(() -> ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/GetUpdates", new Object(), com.google.gson.JsonObject.class)).toString()
                .contains("\"tags\":[" + album.id + "]") ? true : null);

        // a new start on an empty database (as after the sync page's wipe) gets it back through sync
        NewProcess.reset();
        // Wipes the databases on the background thread; NewProcess.reset() above runs first so the
        // next start builds its components anew.
        io.submit(SpaceComponents::clearDatabases).get();
        SpaceComponent fresh = startSyncedSpace();
        // getAlbum yields null until sync restores the album, so waitFor keeps polling it on the
        // background thread.
        Album back = waitFor(() -> io.submit(() -> fresh.getAlbumListUseCase().getAlbum(album.id)).get());
        assertEquals("Trip", back.name);
        List<AssetEntry> inIt = waitFor(() -> {
            // Queries the restored camera assets filtered by the album id; an empty list means
            // sync has not yet linked the photo.
            List<AssetEntry> l = io.submit(() -> fresh.getCameraComponent().queryAssets(AssetQuery.create(SpaceContext.mySpace).albumId(album.id))).get();
            return l.isEmpty() ? null : l;
        });
        // The cloud id matching shows the album restored the same server photo, not merely some
        // photo.
        assertEquals(cloudId, inIt.get(0).asset.cloudId);
    }

    /**
     * After both photos get the food category tag, the things page must list exactly one category.
     */
    @Test
    public void thingsPageListsTheCategoryOfTaggedPhotos() throws Exception {
        SpaceComponent space = startWithTwoCameraPhotos();
        // the photo analysis finds food on both photos
        io.submit(() -> {
            // Tags each entry separately; both photos carry the same single tag id.
            for (AssetEntry e : space.getSpaceTaskManager().getAllEntries())
                space.getSyncManager().addCategoryTags(new AssetTagsRelation(Collections.singletonList((long) Tag.TAG_ID_FOOD), e.asset.localId));
            // Returning null makes the lambda a Callable, so get() waits for the whole loop to
            // finish.
            return null;
        }).get();

        // The page reads the space from this extra; the intent is built by hand as the tab's click
        // would.
        CategoryListActivity page = Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("space_context", SpaceContext.mySpace)).setup().get();
        // The title carries the number of categories, and both tagged photos share one.
        waitFor(() -> "事物 (1)".equals(String.valueOf(page.getTitle())) ? true : null);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Exactly one row, and its title is checked next.
        waitFor(() -> list.getChildCount() == 1 ? true : null);
        assertEquals("美食", ((TextView) list.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
    }

    /**
     * Adds two images to the camera folder before the space starts, so the space's first scan
     * finds them.
     */
    private static SpaceComponent startWithTwoCameraPhotos() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        FolderPageTest.addImage("DCIM/Camera", 1);
        FolderPageTest.addImage("DCIM/Camera", 2);
        return FolderPageTest.startMySpace(2);
    }

    /** Signs in and starts the user's space with its sync, as the app's start does. */
    private SpaceComponent startSyncedSpace() throws Exception {
        // Fetches the profile from the test server and stores it before the account state is
        // synced.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        return io.submit(() -> {
            // Each getInitJob call is made for its effect of starting that component; the results
            // are discarded.
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponent s = SpaceComponents.getSpaceComponent(SpaceContext.mySpace);
            s.getAssetStore().getInitJob();
            s.getSpaceTaskManager().getInitJob();
            s.getSyncService().getInitJob();
            return s;
        }).get();
    }

    /**
     * The adapter's album list must hold the stored album first and then the new-album entry.
     */
    @Test
    public void storedAlbumIsListedBeforeTheNewAlbumEntry() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the graph is built and the album stored in the background
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // Stores the album before the tab exists, so the tab's first load must already include
            // it.
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                    .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
        }).get();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumListFragment tab = AlbumListFragment.Companion.newInstance(SpaceContext.mySpace);
        // Same hosting as openTab, done inline.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        List<AlbumItem> albums = waitFor(() -> {
            // Slot 5 of the adapter's items holds the album list. It stays null until the tab's
            // first load delivers it.
            AlbumListAdapter.AdapterItem slot = tab.adapter.getItems()[5];
            return slot == null ? null : (List<AlbumItem>) slot.getData();
        });
        // Two items: the stored album, then an entry of type 1000, which by the test's name is the
        // new-album entry.
        assertEquals(2, albums.size());
        assertEquals("Trip", albums.get(0).name);
        assertEquals(1000, albums.get(1).type);
    }

    /**
     * The my-albums page hosts the same album list fragment under its own title.
     */
    @Test
    public void myAlbumsPageListsTheStoredAlbums() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                    .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
        }).get();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlbumsActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        // setup() creates and resumes the page, which adds its fragment during creation.
        MyAlbumsActivity page = Robolectric.buildActivity(MyAlbumsActivity.class, intent).setup().get();
        assertEquals("我的相册", String.valueOf(page.getTitle()));
        // The page's first fragment is expected to be the album list, and it is cast without a
        // check.
        AlbumListFragment tab = (AlbumListFragment) page.getSupportFragmentManager().getFragments().get(0);
        List<AlbumItem> albums = waitFor(() -> {
            AlbumListAdapter.AdapterItem slot = tab.adapter.getItems()[5];
            return slot == null ? null : (List<AlbumItem>) slot.getData();
        });
        assertEquals("Trip", albums.get(0).name);
    }

    /**
     * After the tab's view is destroyed and rebuilt, an album added later must still reach the
     * adapter. This shows the new view subscribes again.
     */
    @Test
    public void albumMadeAfterTheTabsViewIsRebuiltIsListed() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Only the account state is prepared; no album exists before the tab opens.
        io.submit(() -> AccountInitializer.INSTANCE.syncAccountState()).get();
        AlbumListFragment tab = openTab();
        // Waits for the first load so the detach happens on a tab that has already subscribed.
        waitFor(() -> tab.adapter.getItems()[5]);
        // the view is destroyed and made again, as on the back stack; the view model is kept
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        // Runs main-thread tasks posted within 500 ms while detached, before the view is built
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // Attaching rebuilds the view on the retained fragment and its view model.
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        // The album is added only after the rebuild, so just the new view's subscription can show
        // it.
        io.submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst()).get();

        // Waits for at least two items, the new album plus the new-album entry, because slot 5 is
        // already filled from the first load.
        List<AlbumItem> albums = waitFor(() -> {
            AlbumListAdapter.AdapterItem slot = tab.adapter.getItems()[5];
            return slot == null || ((List<AlbumItem>) slot.getData()).size() < 2 ? null : (List<AlbumItem>) slot.getData();
        });
        assertEquals("Trip", albums.get(0).name);
    }

    /**
     * Like a supplier, but get may throw checked exceptions, so pollers can call Future.get
     * directly.
     */
    private interface Poll<T> { T get() throws Exception; }

    /**
     * Reads once at once, then polls until a non-null value or the deadline. Each round advances
     * the main looper by 50 ms of simulated time and sleeps 25 ms in real time. A task posted 200
     * ms ahead therefore runs in the fourth round. On timeout assertNotNull fails the test.
     */
    private static <T> T waitFor(Poll<T> value) throws Exception {
        T v = value.get();
        // a deadline by the clock: under the whole suite's load a new start's sync takes longer
        for (long end = System.currentTimeMillis() + 120_000; v == null && System.currentTimeMillis() < end; ) {
            // the tab subscribes 200 ms after it becomes visible (a delayed main-thread task)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
            v = value.get();
        }
        assertNotNull(v);
        return v;
    }

    /**
     * A photo that exists only on the server, put into an album, must give the album cell a cover
     * image.
     */
    @Test
    public void cloudOnlyAlbumCoverIsShown() throws Exception {
        // The cover is loaded through Glide, which must be set up before the tab loads any image.
        app.asset.glide.ImageLoader.initGlide(RuntimeEnvironment.getApplication()); // as the app's start does
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // The photo is uploaded straight to the server, so the device's media holds nothing for
        // it.
        long cloudId = uploadPhoto(7); // backed up from another phone, not on this one
        SpaceComponent space = FolderPageTest.startMySpace(0);
        // Waits for the space's sync to start, the step that brings the server photo into the
        // space.
        io.submit(() -> space.getSyncService().getInitJob()).get(); // the space's sync pulls it
        // Finds the entry by the uploaded cloud id, waiting until sync has listed it.
        String photo = waitFor(() -> space.getSpaceTaskManager().getAllEntries().stream()
                .filter(e -> e.asset.cloudId == cloudId).map(e -> e.asset.localId).findFirst().orElse(null));
        io.submit(() -> {
            Album album = space.getAddAlbumUseCase().addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
            return space.getTagAlbumUseCase().addAssetsToTag(album.id, Collections.singletonList(photo)).blockingGet();
        }).get();

        AlbumListFragment tab = openTab();
        // Passing needs only a non-null cover drawable on the first cell; no further assertion is
        // made.
        waitFor(() -> { // the cell's cover gets the photo's thumbnail from the server
            RecyclerView grid = tab.getView().findViewById(R.id.album_recycler_view);
            return grid == null || grid.getChildCount() < 2 ? null : ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_album_cover)).getDrawable();
        });
    }

    /**
     * Two local photos put into an album before backup must, once uploaded, be in that album on
     * the server and after a fresh start on cleared databases.
     */
    @Test
    public void anAlbumMadeOnPhotosNotYetBackedUpHoldsThemAfterTheirUploadAndAFreshStart() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network so the backup below has a network to run on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, // on wifi, where the backup runs
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SpaceComponent space = startWithTwoCameraPhotos();
        // The space's sync must be started before the album is made and the backup starts.
        io.submit(() -> space.getSyncService().getInitJob()).get();
        List<String> photos = new ArrayList<>();
        List<BackupAsset> backup = new ArrayList<>();
        for (AssetEntry e : space.getSpaceTaskManager().getAllEntries()) {
            photos.add(e.asset.localId);
            // One backup request per entry, by local id, with no second value.
            backup.add(new BackupAsset(e.asset.localId, null));
        }
        Album album = io.submit(() -> {
            Album made = space.getAddAlbumUseCase().addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
            // Both local photos are tagged before any backup, so only their later upload can bring
            // the tag to the server.
            space.getTagAlbumUseCase().addAssetsToTag(made.id, photos).blockingGet();
            return made;
        }).get();
        // the photos backed up as the preview's "backup" action asks: the server's updates hold both in the album
        BackupHelper.INSTANCE.backup(RuntimeEnvironment.getApplication(), backup, SpaceContext.mySpace);
        // split with limit -1 keeps trailing empty pieces, so n occurrences give n + 1 pieces.
        // Three pieces means the album's tag list appears exactly twice, once for each photo.
        waitFor(() -> ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/GetUpdates", new Object(), com.google.gson.JsonObject.class)).toString()
                .split("\"tags\":\\[" + album.id + "\\]", -1).length == 3 ? true : null);

        // Both resets run before the new start, as in the sync test above, so the new components
        // read from empty databases.
        NewProcess.reset();
        io.submit(SpaceComponents::clearDatabases).get();
        SpaceComponent fresh = startSyncedSpace();
        // The fresh start must link both photos to the restored album; fewer means sync has not
        // finished.
        waitFor(() -> io.submit(() -> fresh.getCameraComponent().queryAssets(AssetQuery.create(SpaceContext.mySpace).albumId(album.id))).get().size() == 2 ? true : null);
    }
}
