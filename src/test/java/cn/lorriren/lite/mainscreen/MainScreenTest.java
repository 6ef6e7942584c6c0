/*
 * Drives the main screen under Robolectric against the network test base's server. startSignedIn
 * prepares a signed-in account (profile stored, account synced and space components built on
 * another thread, permissions granted) and then waits for the activity's initReady; openMyPhotos
 * first fills the Media provider with camera images and then opens the My photos grid. Results
 * arrive from background threads and posted main-looper work, so helpers poll through waitFor
 * instead of asserting at once. Other helpers drive dialogs, the preview, the selection bar, the
 * recycle bin, the secure space and the tools card, and the main controller is destroyed after
 * each test.
 */
package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.init.NewProcess;
import app.backup.data.BackupUploadRepository;
import app.backup.task.UploadProgress;
import app.media.ImportUtils;
import app.util.HashResult;
import app.util.StoragePaths;
import cn.lorriren.domain.core.entity.AssetMeta;
import kotlin.Unit;
import app.creation.browser.CreationHomeFragment;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.InitScheduler;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import album.dialog.PhotosLibFragment;
import cn.lorriren.lite.ui.TypePhotosActivity;
import album.dialog.TypePhotoFragment;
import app.privacy.SecretAlbumFragment;
import cn.lorriren.lite.ui.secure.ResetPasswordActivity;
import cn.lorriren.lite.ui.secure.SecureSpaceActivity;
import cn.lorriren.lite.ui.secure.UnlockActivity;
import com.jungly.gridpasswordview.GridPasswordView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import app.gallery.ui.backup.MosaicAdapter;
import app.home.card.HomePageCard;
import app.home.card.HomePageCardAdapter;
import app.home.card.HomePageFragment;
import app.moment.list.MomentTabFragment;
import app.home.card.PanelType;
import app.ui.toolpanel.ToolPanel;
import app.ui.preview.PreviewFragment;
import app.asset.viewmodel.BasePhotosFragment;
import app.share.dialog.DateFormats;
import cn.lorriren.domain.core.entity.AssetEntry;
import app.personal.PersonalFragment;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.share.space.SpaceListFragment2;
import app.space.SpaceContext;
import app.space.router.SpaceContextHolder;
import app.space.router.SpaceRouter;
import app.util.Permissions;
import cn.lorriren.lite.App;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.ExplainActivity;
import cn.lorriren.lite.ui.TransmissionMgrActivity;
import cn.lorriren.lite.ui.sync.SyncStateActivity;
import cn.lorriren.presentation.ui.datastatus.TransmittingService;
import cn.lorriren.presentation.ui.widgets.bottom.AssetActionBottomMenu;
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NAsset;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import core.ext.ApiCallsKt;

/** MainActivity as the launcher opens it, after the start (App) that Robolectric runs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends NetworkTestBase {

    /**
     * Controller of the main screen the current test started; set by startSignedIn or directly by
     * a test, and taken through pause, stop and destroy after the test so none of its pages
     * carries into the next one.
     */
    private ActivityController<MainActivity> main;

    @After
    public void newProcess() {
        // Null when the test never built a main screen, or failed before it did.
        if (main != null) {
            main.pause().stop().destroy(); // a new process has none of this one's pages
        }
        NewProcess.reset();
    }

    /**
     * Runs the main looper in rounds until millis of wall time have passed: each round idles the
     * looper, then sleeps 50 ms so background threads get real time to post results for the next
     * round. With millis = 100 that is about two rounds; a round whose idle runs long can
     * overshoot the end.
     */
    private static void runMainLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
    }

    /**
     * Polls value until it is non-null, running the main looper for 50 ms between polls, for at
     * most 500 polls, so about 25 seconds of wall time or more. A value still null then fails the
     * test through assertNotNull; otherwise the non-null value is returned. Suppliers therefore
     * return null to mean not yet, and are called on every poll plus once after the loop.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            runMainLooper(50L);
        }
        // Read once more after the loop, so a value that turned non-null during the last round
        // still counts.
        T v = value.get();
        assertNotNull(v);
        return v;
    }

    /**
     * Starts the main screen for a signed-in user and returns it; the returned activity may still
     * lack initReady, because the wait for it ends without failing.
     */
    private MainActivity startSignedIn() throws InterruptedException {
        AppPrefs prefs = AppPrefs.getInstance();
        // Set before the activity is built, so the start already sees the guide flag as true.
        prefs.configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        // The profile that a sign-in stores; the verified flag is kept per user.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Set after updateProfile, since the flag is kept per user and that profile must be in
        // place first.
        prefs.setRealNameVerify(true);
        // As after a sign-in: the account's spaces and their components, built off the main thread.
        Thread signIn = new Thread(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponent space = SpaceComponents.getSpaceComponent(SpaceContext.getMySpace());
            // The returned values are dropped: these calls are there so the parts exist before
            // MainActivity is built.
            space.getSpaces();
            space.getCreateSpace();
            space.getEditSpace();
            space.getSyncManagerHolder();
        });
        signIn.start();
        // join blocks the test until all the sign-in work has ended, so the activity below never
        // starts alongside it.
        signIn.join();
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission in Permissions.permissions to the application up front, so the
        // start has none left to request.
        shadowOf(app).grantPermissions(Permissions.permissions);
        // setup takes the activity through creation to a resumed, visible state; the controller is
        // kept in main so newProcess can tear it down.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        // Waits up to 300 rounds of 100 ms (30 seconds or more) for initReady without asserting
        // it; tests that depend on it check it themselves, and others fail later in their own
        // waits.
        for (int i = 0; i < 300 && !activity.initReady; i++) {
            runMainLooper(100L);
        }
        return activity;
    }

    @Test
    public void aSignedInUserGetsTheThreeTabs() throws Exception {
        MainActivity activity = startSignedIn();
        assertTrue(activity.initReady);
        // A signed-in start yields three tabs, with PersonalFragment as the first page shown.
        assertEquals(3, activity.tabLayout.getTabCount());
        assertTrue(activity.currentFragment instanceof PersonalFragment);

        activity.tabLayout.getTabAt(1).select();
        // Selecting a tab switches fragments through posted work, so the check is polled; the
        // activity is only the non-null marker the supplier returns once the new fragment is
        // visible.
        waitFor(() -> activity.currentFragment instanceof SpaceListFragment2 && activity.currentFragment.isVisible() ? activity : null);
        assertTrue(activity.currentFragment instanceof SpaceListFragment2);
        assertTrue(activity.currentFragment.isVisible());
    }

    @Test
    public void smartCreationTabShowsToolsAndTemplates() throws Exception {
        MainActivity activity = startSignedIn();
        activity.tabLayout.getTabAt(2).select();
        // waitFor returns the current fragment itself once it is the creation page, which is then
        // cast.
        CreationHomeFragment tab = (CreationHomeFragment) waitFor(() -> activity.currentFragment instanceof CreationHomeFragment ? activity.currentFragment : null);
        RecyclerView tools = tab.requireView().findViewById(R.id.intelligent_creation_rv);
        // The tools list is taken from the view once, and polled until its adapter holds exactly 2
        // items.
        waitFor(() -> tools.getAdapter().getItemCount() == 2 ? tools : null);
        // The pager is looked up again on every poll, and both it and its adapter must be present
        // before it is returned.
        ViewPager templates = waitFor(() -> {
            ViewPager pager = tab.requireView().findViewById(R.id.make_video_content);
            return pager == null || pager.getAdapter() == null ? null : pager;
        });
        assertEquals(3, templates.getAdapter().getCount()); // all, Travel, Family (the server's catalog)
    }

    /** The device's media as the app's import reads it: the camera images the test adds. */
    public static class Media extends ContentProvider {
        /**
         * Rows shared by the test and every instance of the provider: Robolectric creates the
         * provider, so the test fills this static list instead. Each row follows the column order
         * listed in openMyPhotos, and the tests clear it to stand for files gone from the media
         * index.
         */
        public static final List<Object[]> images = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        /**
         * Answers two URIs. For the images URI with no selection arguments each row is returned
         * whole, which relies on the requested columns being in the stored rows' order; with
         * arguments, only the _id of rows whose path equals the first argument. For the external
         * files URI the arguments are a path list, and each listed row gives its _id and
         * MEDIA_TYPE_IMAGE. The selection string and sort order are ignored, and any other URI
         * gives an empty cursor over the requested columns.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] row : images) {
                    if (a == null) cursor.addRow(row);
                    else if (row[1].equals(a[0])) cursor.addRow(new Object[] {row[0]}); // the _id of the path asked for (share)
                }
            } else if (uri.equals(MediaStore.Files.getContentUri("external"))) {
                for (Object[] row : images) { // _id, media_type of the paths asked for
                    if (java.util.Arrays.asList(a).contains(row[1])) cursor.addRow(new Object[] {row[0], MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
                }
            }
            return cursor;
        }
        /** The system's delete request: a consent page to start for a result. */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // Whatever method is called, the reply holds one PendingIntent under "result", built
            // from an intent whose action is the method name; once the app starts it, the shadow
            // activity records it as the last intent sender request, which consentToDelete waits
            // for.
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable("result", android.app.PendingIntent.getActivity(getContext(), 0, new Intent(method), android.app.PendingIntent.FLAG_IMMUTABLE));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The My photos grid, after the start, with the given number of camera images. */
    private PhotosLibFragment openMyPhotos(int images) throws Exception {
        // Emulated external storage makes getExternalStorageDirectory usable, and the camera
        // folder is created under it before any file is written.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Clearing first keeps rows from an earlier call in the same process out of the new grid.
        Media.images.clear();
        // For images = 2: files IMG_1.jpg and IMG_2.jpg of three bytes each, whose first byte is
        // the index so their contents differ, and rows with _id 1 and 2 and datetaken
        // 1700000000001 and 1700000000002.
        for (int i = 1; i <= images; i++) {
            File image = new File(camera, "IMG_" + i + ".jpg");
            Files.write(image.toPath(), new byte[] {(byte) i, 2, 3});
            // _id, _data, datetaken, mime_type, width, height, orientation, _size
            Media.images.add(new Object[] {i, image.getPath(), 1700000000000L + i, "image/jpeg", 40, 30, 0, 3});
        }
        // Registers Media under MediaStore.AUTHORITY before the activity starts, so the app's
        // first MediaStore queries reach these rows.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // The grid's frame-rate tracer asks for every next frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = startSignedIn();
        // A fresh start shows PersonalFragment; page 1 of its inner pager holds the photo grid.
        PersonalFragment personal = (PersonalFragment) activity.currentFragment;
        ((ViewPager) personal.requireView().findViewById(R.id.content)).setCurrentItem(1);
        // The grid fragment is created by the pager, so it is searched among PersonalFragment's
        // child fragments until one is resumed; each poll first moves the clock by 20 ms, which
        // with the paused choreographer is what lets frames and delayed work run.
        PhotosLibFragment photos = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (PhotosLibFragment) personal.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PhotosLibFragment && f.isResumed()).findFirst().orElse(null);
        });
        // Then waits until the adapter holds exactly images entries; with images = 0 this can hold
        // as soon as the grid exists.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().size() == images ? photos : null;
        });
    }

    @Test
    public void myPhotosTabShowsTheDevicesImages() throws Exception {
        // No assertion of its own: openMyPhotos fails unless the grid reaches two entries.
        openMyPhotos(2);
    }

    @Test
    public void filterSheetsMonthlyChoiceGroupsThePhotosTabByMonth() throws Exception {
        PhotosLibFragment photos = openMyPhotos(2);
        ((PersonalFragment) photos.getParentFragment()).requireView().findViewById(R.id.btn_asset_filter).performClick();
        // The filter button opens a sheet as a dialog; the poll takes the latest showing dialog
        // only when its texts include 查看方式, so an unrelated dialog does not match.
        android.app.Dialog sheet = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing()
                    && texts(latest.getWindow().getDecorView(), new ArrayList<>()).contains("查看方式") ? latest : null;
        });
        ArrayList<View> monthly = new ArrayList<>();
        // Exactly one view in the sheet must carry the text 按月, and that view is clicked.
        sheet.getWindow().getDecorView().findViewsWithText(monthly, "按月", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, monthly.size());
        monthly.get(0).performClick();
        // The grid's first item must become a SectionItem named 2023年11月; until then the poll
        // returns null, also while the adapter is empty.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            MosaicAdapter.MosaicItem first = photos.mediaAdapter.getItemCount() > 0 ? photos.mediaAdapter.getItem(0) : null;
            return first instanceof MosaicAdapter.SectionItem
                    && "2023年11月".equals(((MosaicAdapter.SectionItem) first).section.getName().toString()) ? first : null;
        });
    }

    @Test
    public void aFolderPageOpenedWhileTheStoryTabShowsAMomentFills() throws Exception {
        // The wait that follows blocks on the CV progress stream until an item reports finished
        // with current equal to 2, one per image, and throws once 60 seconds pass first.
        openMyPhotos(2);
        // the photos analysed, a later start makes their moment
        SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getCvProgressInfoProvider().getCvProgressInfo()
                .filter(p -> p.finished && p.current == 2).timeout(60, java.util.concurrent.TimeUnit.SECONDS).blockingFirst();
        // Tears down the main screen, calls NewProcess.reset and reruns App.onCreate on the same
        // application, so the start that follows runs as a later launch.
        main.pause().stop().destroy();
        NewProcess.reset();
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity activity = startSignedIn();
        PersonalFragment personal = (PersonalFragment) activity.currentFragment;
        ((ViewPager) personal.requireView().findViewById(R.id.content)).setCurrentItem(3); // 故事
        // Page 3 of PersonalFragment's pager holds the moment tab; the poll succeeds once any
        // laid-out row of its list has a non-empty moment_title.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            MomentTabFragment story = (MomentTabFragment) personal.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MomentTabFragment && f.isResumed()).findFirst().orElse(null);
            // story stays null until the tab fragment is resumed, which ends the loop at once.
            for (int c = 0; story != null && c < story.recyclerView.getChildCount(); c++) {
                TextView title = story.recyclerView.getChildAt(c).findViewById(R.id.moment_title);
                if (title != null && title.getText().length() > 0) return title;
            }
            return null;
        });
        // the camera folder's page, as the folder list opens it, while the tab shows
        SpaceRouter.delegate.openFolderPhotos(new SpaceContextHolder() {
            public Context getContext() { return activity; }
            public SpaceContext getSpaceContext() { return SpaceContext.getMySpace(); }
        }, "dcim/camera");
        // Robolectric does not follow the route: the started intent is taken from the shadow and a
        // TypePhotosActivity is built from it by hand.
        Intent folder = shadowOf(activity).getNextStartedActivity();
        TypePhotosActivity page = Robolectric.buildActivity(TypePhotosActivity.class, folder).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The folder page's title must become exactly "camera 2张".
            return "camera 2张".equals(String.valueOf(page.getTitle())) ? page : null;
        });
    }

    /** Selects all of the grid's photos, as its 多选 menu and 全选 do. */
    private static void selectAll(BasePhotosFragment photos) {
        // startEdit(-1) enters selection mode, then updateSelectionRange covers positions 0 to
        // itemCount, which takes in any section rows as well.
        photos.mediaAdapter.startEdit(-1);
        photos.mediaAdapter.updateSelectionRange(0, photos.mediaAdapter.getItemCount(), true, true);
    }

    /** Taps the item of the selection's bottom bar (under 更多 when the bar has no room for it); the bar must be on screen. */
    private static void tapBar(BasePhotosFragment photos, int item) throws Exception {
        // Polls until the activity's action_mode_bottom_menu exists and is shown, so it must
        // follow the start of a selection.
        BottomMenu bar = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            BottomMenu shown = photos.requireActivity().findViewById(R.id.action_mode_bottom_menu);
            return shown != null && shown.isShown() ? shown : null;
        });
        View button = bar.bottomMenuLayout.findViewById(item);
        // An item that does not fit the bar is absent from bottomMenuLayout; the more button then
        // opens the popup, and the item is looked up in popupMenuLayout.
        if (button == null) {
            bar.bottomMenuLayout.findViewById(R.id.more).performClick();
            button = bar.popupMenuLayout.findViewById(item);
        }
        button.performClick();
    }

    /** Taps the grid's first photo: the preview that opens on it. */
    private PreviewFragment tapFirstPhoto(BasePhotosFragment photos) throws Exception {
        return tapPhoto(photos, null);
    }

    /** Taps the grid's photo of the given entry id (the first photo for null). */
    private static PreviewFragment tapPhoto(BasePhotosFragment photos, String id) throws Exception {
        // Walks the adapter from position 0 to the first AssetItem, or the first whose asset id
        // equals id; a matching item must exist, since the loop has no other stop.
        int at = 0;
        while (!(photos.mediaAdapter.getItem(at) instanceof MosaicAdapter.AssetItem
                && (id == null || id.equals(((MosaicAdapter.AssetItem) photos.mediaAdapter.getItem(at)).asset.getId())))) at++;
        // The tapped entry is kept to compare with what the preview ends up showing.
        AssetEntry tapped = ((MosaicAdapter.AssetItem) photos.mediaAdapter.getItem(at)).asset;
        // what the photo's cell does on a tap (no frame lays out the pager's page here)
        photos.mediaAdapter.clickListener.onItemClick(photos.mediaAdapter.getItem(at), at);
        // The preview opens in the activity's own fragment manager, not the grid's, and is taken
        // once resumed.
        PreviewFragment preview = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (PreviewFragment) photos.requireActivity().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PreviewFragment && f.isResumed()).findFirst().orElse(null);
        });
        // The preview's current entry can stay null until its pager has a page, so it is polled as
        // well before the ids are compared.
        AssetEntry shown = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return preview.getCurrentAssetEntry();
        });
        assertEquals(tapped.getId(), shown.getId());
        return preview;
    }

    @Test
    public void tappingAPhotoShowsItInThePreview() throws Exception {
        PreviewFragment preview = tapFirstPhoto(openMyPhotos(2));
        // The preview is a dialog fragment: its dialog must be showing, and its toolbar title is
        // the shown entry's display time as DateFormats.formatDateTime formats it.
        assertTrue(preview.getDialog().isShowing());
        assertEquals(DateFormats.formatDateTime(preview.getCurrentAssetEntry().asset.getDisplayTime()),
                String.valueOf(preview.toolbar.toolbar.getTitle()));
    }

    /** Taps the preview's bottom-menu item (the item the menu shows). */
    private static void tapMenu(PreviewFragment preview, int item) {
        // The item comes from the preview's bottom_sheet menu and is passed to
        // onBottomMenuItemClick directly instead of a view tap; the assertion requires true.
        AssetActionBottomMenu menu = preview.requireView().findViewById(R.id.bottom_sheet);
        assertTrue(preview.onBottomMenuItemClick(menu.findMenuItemById(item)));
    }

    /**
     * Waits until the latest toast's text equals text; an earlier toast with the same text also
     * satisfies it, which is why ShadowToast.reset comes before a repeated wait.
     */
    private static String waitForToast(String text) throws InterruptedException {
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return text.equals(ShadowToast.getTextOfLatestToast()) ? text : null;
        });
    }

    /**
     * Adds the text of every TextView under view, depth first in child order, to into and returns
     * that list; TextView subclasses such as Button are included.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void previewSwipesToTheNextPhotoShowsItsInfoAndSavesItsMemo() throws Exception {
        PreviewFragment preview = tapFirstPhoto(openMyPhotos(2));
        AssetEntry first = preview.getCurrentAssetEntry();
        // With two photos the pager has positions 0 and 1, so 1 minus the current one moves to the
        // other: 0 becomes 1, 1 becomes 0.
        preview.pager.setCurrentItem(1 - preview.pager.getCurrentItem());
        // Polls until the current entry has a different id, which is the photo moved to.
        AssetEntry next = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            AssetEntry now = preview.getCurrentAssetEntry();
            return now.getId().equals(first.getId()) ? null : now;
        });
        // The toolbar title follows the swipe to the new entry's display time.
        assertEquals(DateFormats.formatDateTime(next.asset.getDisplayTime()), String.valueOf(preview.toolbar.toolbar.getTitle()));

        DialogFragment info = writeMemo(preview, "beach");
        // The info dialog that writeMemo returns must list the moved-to entry's resource path
        // among its texts.
        assertTrue(texts(info.getDialog().getWindow().getDecorView(), new ArrayList<>()).contains(next.getResourcePath()));
        // The poll waits until the current entry's asset carries the new memo.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "beach".equals(preview.getCurrentAssetEntry().asset.getMemo()) ? preview : null;
        });
    }

    /** Opens the preview's info and saves the memo from the memo editor its memo row opens; the info. */
    private static DialogFragment writeMemo(PreviewFragment preview, String memo) throws Exception {
        tapMenu(preview, R.id.info);
        // The info dialog fragment is found by its tag previewAssetDetailDialog among the
        // preview's child fragments, once added.
        DialogFragment info = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (DialogFragment) preview.getChildFragmentManager().findFragmentByTag("previewAssetDetailDialog");
        });
        info.getDialog().findViewById(R.id.memo).performClick();
        // Idling after the memo tap lets the editor dialog show, so the latest dialog is the
        // editor when it is read next.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        ((TextView) editor.findViewById(R.id.input_text)).setText(memo);
        // The method returns right after this tap without waiting for the save, so callers poll
        // for the memo.
        editor.findViewById(R.id.btn_positive).performClick();
        return info;
    }

    @Test
    public void memoWrittenForABackedUpPhotoReachesTheServer() throws Exception {
        onWifi();
        PreviewFragment preview = tapFirstPhoto(openMyPhotos(1));
        // backUp returns only once the entry has its cloud copy, so cloudId is the server's id for
        // the photo.
        long cloudId = backUp(preview).asset.cloudId;
        writeMemo(preview, "beach");
        // Each poll fetches the server's updates with null arguments and scans the asset list for
        // cloudId with memo beach, so the loop keeps calling the server until the memo shows
        // there.
        waitFor(() -> { // the pushed memo, in the server's next updates
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (NAsset a : ApiCallsKt.execute(LorrirenApi.getInstance().getUpdates(new NGetUpdatesRequest(null, null))).getData().getUserData().getAssetList())
                if (a.getId() == cloudId && "beach".equals(a.getMemo())) return a;
            return null;
        });
    }

    @Test
    public void previewFavouritesAndHidesThePhoto() throws Exception {
        // One image, so hiding it must leave the grid empty at the end.
        PhotosLibFragment photos = openMyPhotos(1);
        PreviewFragment preview = tapFirstPhoto(photos);
        AssetEntry shown = preview.getCurrentAssetEntry();
        tapMenu(preview, R.id.add_to_favorite);
        waitForToast("已收藏");
        // The tag repository is read on a single-thread executor and get() blocks the test until
        // it answers; after the favourite, the local ids under tag 70001 must include the photo's
        // local id.
        ExecutorService io = Executors.newSingleThreadExecutor();
        assertTrue(io.submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getAssetTagUseCase()
                .tagRepository.getAssetLocalIds(70001L)).get().contains(shown.asset.getLocalId()));

        tapMenu(preview, R.id.add_to_hidden);
        android.app.Dialog tip = waitFor(() -> { // where hidden photos are found, told once
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() ? latest : null;
        });
        // Confirming the tip leads to the 已隐藏 toast, after which the local ids under tag 70003
        // must include the photo.
        tip.findViewById(R.id.btn_positive).performClick();
        waitForToast("已隐藏");
        assertTrue(io.submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getAssetTagUseCase()
                .tagRepository.getAssetLocalIds(70003L)).get().contains(shown.asset.getLocalId()));
        waitFor(() -> { // hidden from the photo library
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().isEmpty() ? photos : null;
        });
    }

    /** The system's delete request for the photo: the user consents, and the system deletes the file and its row. */
    private static void consentToDelete(PhotosLibFragment photos) throws Exception {
        // Waits for the intent sender request the app makes from the provider's delete reply, then
        // plays the system's part: the first row's file is deleted and every row cleared before
        // RESULT_OK reaches the activity under that request's code. Only one file is removed, so
        // this fits grids of one camera image.
        ShadowActivity.IntentSenderRequest consent = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(photos.requireActivity()).getLastIntentSenderRequest();
        });
        new File((String) Media.images.get(0)[1]).delete();
        Media.images.clear();
        // The result goes to the activity that started the request, with no data intent.
        shadowOf(photos.requireActivity()).callOnActivityResult(consent.requestCode, android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void localOnlyPhotoIsDeletedThroughTheSystemsRequest() throws Exception {
        PhotosLibFragment photos = openMyPhotos(1);
        PreviewFragment preview = tapFirstPhoto(photos);
        tapMenu(preview, R.id.delete);
        deleteLocalOnly(photos);
    }

    @Test
    public void localOnlyPhotoIsDeletedFromTheGridsSelection() throws Exception {
        PhotosLibFragment photos = openMyPhotos(1);
        // The grid's route to the same delete: select all, then the bar's delete item.
        selectAll(photos);
        tapBar(photos, R.id.menu_delete);
        deleteLocalOnly(photos);
    }

    @Test
    public void localOnlyPhotoTheMediaStoreNoLongerListsIsReportedNotDeleted() throws Exception {
        PhotosLibFragment photos = openMyPhotos(1);
        PreviewFragment preview = tapFirstPhoto(photos);
        Media.images.clear(); // the system's media index has lost the photo's row: no request to make
        tapMenu(preview, R.id.delete);
        // Both confirmation dialogs still show, but with the row gone the delete ends in the 删除失败
        // toast.
        confirmLocalDelete();
        waitForToast("删除失败");
    }

    /** Confirms the delete of the grid's local-only photo: it is gone from the grid. */
    private static void deleteLocalOnly(PhotosLibFragment photos) throws Exception {
        // Order matters: the two confirmations first, then the system request, then the 删除成功
        // toast, then an empty grid.
        confirmLocalDelete();
        consentToDelete(photos);
        waitForToast("删除成功");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().isEmpty() ? photos : null;
        });
    }

    /** Confirms a local-only delete's two dialogs: what deleting means, then this photo. */
    private static void confirmLocalDelete() throws Exception {
        // Each step waits for a showing dialog whose positive button reads that step's text, so
        // the second wait cannot match the first dialog.
        for (String confirm : new String[] {"我知道了", "确认"}) {
            android.app.Dialog dialog = waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                android.app.Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.isShowing() && confirm.equals(((TextView) latest.findViewById(R.id.btn_positive)).getText().toString()) ? latest : null;
            });
            dialog.findViewById(R.id.btn_positive).performClick();
        }
    }

    /** The device on Wi-Fi, where backups run. */
    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the shadow ConnectivityManager report a connected Wi-Fi network, then broadcasts
        // CONNECTIVITY_ACTION so receivers registered for it read the new state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Backs up the preview's photo from its menu: the entry once it has its cloud copy. */
    private static AssetEntry backUp(PreviewFragment preview) throws Exception {
        // Both ids are read up front: the entry id to find the entry again after upload, the local
        // id to filter the scheduler's item states.
        String id = preview.getCurrentAssetEntry().getId();
        String localId = preview.getCurrentAssetEntry().asset.getLocalId();
        onWifi(); // as the network monitor hears it
        java.util.concurrent.atomic.AtomicBoolean uploaded = new java.util.concurrent.atomic.AtomicBoolean();
        // Subscribing before the tap means a state change that follows it right away is not
        // missed; only items of this local id with state 1 pass.
        io.reactivex.disposables.Disposable upload = SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getBackupScheduler()
                .observeItemStates().filter(c -> c.getLocalId().equals(localId) && c.getState() == 1).subscribe(c -> uploaded.set(true));
        tapMenu(preview, R.id.backup_asset);
        waitForToast("已加入备份");
        waitFor(() -> uploaded.get() ? uploaded : null); // this backup done, not only an earlier one
        // Disposed once the state is seen, so the subscription does not outlive this call.
        upload.dispose();
        // The preview's entry is then polled until it is the same photo and reports a cloud copy,
        // and that entry is returned.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            AssetEntry now = preview.getCurrentAssetEntry();
            return now.getId().equals(id) && now.hasCloud() ? now : null;
        });
    }

    /** Deletes the preview's backed-up photo from the cloud only: into the recycle bin. */
    private static void deleteFromCloud(PreviewFragment preview) throws Exception {
        tapMenu(preview, R.id.delete);
        // The delete offers a list dialog; the poll takes the latest dialog only when it is a
        // showing AppCompat AlertDialog.
        androidx.appcompat.app.AlertDialog options = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null;
        });
        // Position and id 2 pick the list's third row.
        options.getListView().performItemClick(null, 2, 2); // 仅从云端删除
        waitForToast("删除成功");
    }

    /** The user's assets as the server's GetUpdates lists them from the start. */
    private JsonArray serverAssets() {
        // The body's cursor is empty; execute makes each call one blocking request, and the
        // data.user_data.asset_list array is returned.
        JsonObject body = new JsonObject();
        body.addProperty("cursor", "");
        return ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/GetUpdates", body, JsonObject.class))
                .getAsJsonObject("data").getAsJsonObject("user_data").getAsJsonArray("asset_list");
    }

    /** Waits until the server holds the asset with the given status (404: in the recycle bin). */
    private void waitForServerStatus(long cloudId, int status) throws InterruptedException {
        // Up to 300 rounds, each one server fetch plus 100 ms of main looper; found is reset every
        // round, so it holds this round's match, the last one if the id repeats.
        JsonObject found = null;
        for (int i = 0; i < 300; i++) {
            found = null;
            for (JsonElement a : serverAssets()) {
                if (a.getAsJsonObject().get("id").getAsLong() == cloudId) found = a.getAsJsonObject();
            }
            if (found != null && found.get("status").getAsInt() == status) return;
            runMainLooper(100L);
        }
        // Reached only when the status never matched: the message is the last found asset (or
        // "null"), and an absent asset compares as -1, so the failure shows what the server held.
        assertEquals(String.valueOf(found), status, found == null ? -1 : found.get("status").getAsInt());
    }

    /**
     * Backs up the grid's photos (one or two) in the preview and deletes them from the cloud: the
     * recycle bin's page, as the home tools card opens it, listing them.
     */
    private TypePhotoFragment recycleBin(PhotosLibFragment photos) throws Exception {
        // Each round backs up the current photo, deletes it from the cloud and waits for status
        // 404 on the server before the next round starts.
        int count = photos.mediaAdapter.getData().size();
        PreviewFragment preview = tapFirstPhoto(photos);
        for (int i = 0; i < count; i++) {
            String before = preview.getCurrentAssetEntry().getId();
            // From the second round on, the pager moves to the other photo and the poll waits
            // until the current entry's id differs from the one before.
            if (i > 0) {
                preview.pager.setCurrentItem(1 - preview.pager.getCurrentItem()); // the other photo
                waitFor(() -> {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    return preview.getCurrentAssetEntry().getId().equals(before) ? null : preview;
                });
            }
            AssetEntry deleted = backUp(preview);
            deleteFromCloud(preview);
            waitForServerStatus(deleted.asset.cloudId, 404);
        }

        // the home tools card counts them, and its recycle bin opens the bin's page
        java.util.function.Predicate<ToolPanel> trash = p -> (count + "张待清空").equals(p.getExtra().toString());
        // With count 2 the predicate wants a panel whose extra reads "2张待清空"; toolsShowing waits
        // for such a panel, and its action is invoked directly instead of tapping the card.
        toolsShowing((PersonalFragment) photos.getParentFragment(), trash).stream().filter(trash).findFirst().get().getAction().invoke();
        // The action's started intent is caught here; it must target TypePhotosActivity with the
        // recycler extra true.
        Intent route = shadowOf(photos.requireActivity()).getNextStartedActivity();
        assertEquals(TypePhotosActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getBooleanExtra("recycler", false));

        // the bin's page lists them
        TypePhotosActivity page = Robolectric.buildActivity(TypePhotosActivity.class, route).setup().get();
        // The bin's fragment sits in R.id.container of that page, and the poll waits until it
        // lists count entries.
        TypePhotoFragment bin = (TypePhotoFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return bin.mediaAdapter.getData().size() == count ? bin : null;
        });
    }

    @Test
    public void backedUpPhotosDeletedInThePreviewAreRestoredOrDeletedForGoodInTheRecycleBinThenEncryptedFromTheGrid() throws Exception {
        onWifi();
        PhotosLibFragment photos = openMyPhotos(2);
        TypePhotoFragment bin = recycleBin(photos);
        AssetEntry restored = bin.mediaAdapter.getData().get(0);
        AssetEntry deleted = bin.mediaAdapter.getData().get(1);
        // The cloud ids are kept now, because both entries leave the bin while the server checks
        // still need them.
        long restoredId = restored.asset.cloudId, deletedId = deleted.asset.cloudId;
        // one restored from the selection's bar
        bin.mediaAdapter.startEdit(-1);
        // Only the position holding the restored entry is selected, as a one-item range.
        for (int at = 0; at < bin.mediaAdapter.getItemCount(); at++) {
            if (bin.mediaAdapter.getItem(at) instanceof MosaicAdapter.AssetItem
                    && ((MosaicAdapter.AssetItem) bin.mediaAdapter.getItem(at)).asset.getId().equals(restored.getId())) {
                bin.mediaAdapter.updateSelectionRange(at, at + 1, true, true);
            }
        }
        // select_local restores the selection: the server status of that id must return to 0 and
        // the bin must drop to one entry.
        tapBar(bin, R.id.select_local);
        waitForServerStatus(restoredId, 0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return bin.mediaAdapter.getData().size() == 1 ? bin : null;
        });
        ((ViewPager) photos.getParentFragment().requireView().findViewById(R.id.content)).setCurrentItem(1); // back on the grid
        // Switching to page 1 and idling once lets the grid refresh before it must hold the
        // restored entry with its cloud copy.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(photos.mediaAdapter.getData().stream().anyMatch(e -> e.getId().equals(restored.getId()) && e.hasCloud())); // in the cloud again
        // the other deleted for good from its preview: gone on the server and from the bin
        PreviewFragment trashed = tapPhoto(bin, deleted.getId());
        // 删除成功 already showed during the cloud delete, so without this reset the next wait would
        // pass at once.
        ShadowToast.reset();
        tapMenu(trashed, R.id.trash_delete);
        waitForToast("删除成功");
        // The permanent delete must bring the server status of that id to 999 and empty the bin.
        waitForServerStatus(deletedId, 999);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return bin.mediaAdapter.getData().isEmpty() ? bin : null;
        });

        // both encrypted from the grid: the restored one as it is, the other once backed up again
        encryptAll(photos);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().isEmpty() ? photos : null;
        });
        // on the server both carry the privacy tag, the restored one under its id (not uploaded again)
        List<Long> encrypted = new ArrayList<>();
        // Up to 300 rounds: each gives the app 100 ms, then rebuilds the ids of server assets
        // whose tags array holds 322, stopping once there are two.
        for (int i = 0; i < 300 && encrypted.size() < 2; i++) {
            runMainLooper(100L);
            encrypted.clear();
            for (JsonElement a : serverAssets()) {
                JsonElement tags = a.getAsJsonObject().get("tags");
                if (tags != null && tags.isJsonArray() && tags.getAsJsonArray().contains(new JsonPrimitive(322L))) encrypted.add(a.getAsJsonObject().get("id").getAsLong());
            }
        }
        // The id list is the failure message. Exactly two tagged ids with restoredId among them
        // and deletedId not, so the other tagged asset must have a new server id.
        assertTrue(encrypted.toString(), encrypted.size() == 2 && encrypted.contains(restoredId) && !encrypted.contains(deletedId));
    }

    @Test
    public void recycleBinsSelectionIsDeletedForGood() throws Exception {
        onWifi();
        TypePhotoFragment bin = recycleBin(openMyPhotos(1));
        AssetEntry deleted = bin.mediaAdapter.getData().get(0);
        selectAll(bin);
        tapBar(bin, R.id.select_cloud);
        // select_cloud on the bin's whole selection must bring status 999 on the server and an
        // empty bin.
        waitForServerStatus(deleted.asset.cloudId, 999);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return bin.mediaAdapter.getData().isEmpty() ? bin : null;
        });
    }

    /** The intent of the given page, once the app starts it from the given page. */
    private static Intent startedPage(android.app.Activity from, Class<?> page) throws Exception {
        // Each poll takes the next started intent off the shadow's queue and keeps it if its
        // component class is page; intents for other pages are consumed and dropped. The
        // AtomicReference keeps the match across polls.
        java.util.concurrent.atomic.AtomicReference<Intent> started = new java.util.concurrent.atomic.AtomicReference<>();
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(page.getName())) started.set(next);
            return started.get();
        });
    }

    /** Sets the secure space's PIN on the page that the app starts next from the given page. */
    private static void setPin(android.app.Activity from) throws Exception {
        // Builds the PIN page from its caught intent and enters 1234 twice, idling after each
        // entry; the wait then needs the page to be finishing.
        Intent page = startedPage(from, ResetPasswordActivity.class);
        android.app.Activity pin = Robolectric.buildActivity(ResetPasswordActivity.class, page).setup().get();
        for (int i = 0; i < 2; i++) { // the PIN, then again
            ((GridPasswordView) pin.findViewById(R.id.pswView)).setPassword("1234");
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return pin.isFinishing() ? pin : null;
        });
    }

    /** Encrypts all of the grid's photos from the selection's bar, confirmed; a new user sets the secure space's PIN first. */
    private static void encryptAll(PhotosLibFragment photos) throws Exception {
        // Needs a user without a PIN: setPin waits for ResetPasswordActivity to be started and
        // fails when it never is.
        selectAll(photos);
        tapBar(photos, R.id.menu_encrypt);
        android.app.Dialog confirm = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() ? latest : null;
        });
        // The dialog's texts are joined into one string that must contain 加密, and that string is
        // also the failure message.
        String said = texts(confirm.getWindow().getDecorView(), new ArrayList<>()).toString();
        assertTrue(said, said.contains("加密"));
        confirm.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setPin(photos.requireActivity());
    }

    @Test
    public void photoEncryptedFromTheGridShowsInTheSecureSpacesAlbum() throws Exception {
        onWifi();
        PhotosLibFragment photos = openMyPhotos(1);
        MainActivity activity = (MainActivity) photos.requireActivity();
        encryptAll(photos);
        consentToDelete(photos); // backed up and encrypted: the local copy goes
        waitFor(() -> { // and the photo is gone from the grid
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().isEmpty() ? photos : null;
        });

        // The unlocked album must hold exactly the one encrypted photo.
        assertEquals(1, unlockedSecretAlbum(activity).mediaAdapter.getData().size());
    }

    @Test
    public void photoEncryptedFromThePreviewShowsInTheSecureSpacesAlbum() throws Exception {
        onWifi();
        PhotosLibFragment photos = openMyPhotos(1);
        PreviewFragment preview = tapFirstPhoto(photos);
        // From the preview the confirm is an AppCompat AlertDialog, confirmed through
        // BUTTON_POSITIVE rather than the btn_positive view used by the grid's confirm.
        tapMenu(preview, R.id.opEncrypt);
        androidx.appcompat.app.AlertDialog confirm = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null;
        });
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        setPin(photos.requireActivity());
        consentToDelete(photos);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().isEmpty() ? photos : null;
        });
        assertEquals(1, unlockedSecretAlbum(photos.requireActivity()).mediaAdapter.getData().size());
    }

    /**
     * The secure space's album as the app opens it (its route, which asks for the PIN), once the PIN
     * is entered on the unlock page: shown, with its photos loaded.
     */
    private static SecretAlbumFragment unlockedSecretAlbum(android.app.Activity from) throws Exception {
        // Routes through the delegate's openAlbum with a holder for the user's own space, then
        // builds SecureSpaceActivity from the caught intent.
        SpaceRouter.delegate.openAlbum(new SpaceContextHolder() {
            public Context getContext() { return from; }
            public SpaceContext getSpaceContext() { return SpaceContext.getMySpace(); }
        });
        Intent secure = shadowOf(from).getNextStartedActivity();
        SecureSpaceActivity space = Robolectric.buildActivity(SecureSpaceActivity.class, secure).setup().get();
        View shown = space.findViewById(R.id.container);
        assertEquals(View.INVISIBLE, shown.getVisibility()); // hidden until unlocked
        // The secure page starts the unlock page; 1234 entered there must match the PIN setPin
        // set, after which the container turns visible.
        Intent asked = startedPage(space, UnlockActivity.class);
        android.app.Activity unlock = Robolectric.buildActivity(UnlockActivity.class, asked).setup().get();
        ((GridPasswordView) unlock.findViewById(R.id.pswView)).setPassword("1234");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.getVisibility() == View.VISIBLE ? shown : null;
        });
        // The album fragment in R.id.container is polled until its adapter has data; callers check
        // the count.
        SecretAlbumFragment album = (SecretAlbumFragment) space.getSupportFragmentManager().findFragmentById(R.id.container);
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return album.mediaAdapter.getData().isEmpty() ? null : album;
        });
    }

    @Test
    public void theBackupNotificationsTapOpensTheTransferPage() throws Exception {
        MainActivity activity = startSignedIn();
        TransmittingService service = Robolectric.buildService(TransmittingService.class).create().get();
        // getSavedIntent reads the intent wrapped in the content PendingIntent of a service
        // Robolectric built.
        Intent tap = shadowOf(service.createContentIntent()).getSavedIntent();
        // the system hands the tap to the activity whose filter takes it: the running (singleTask) main screen
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // newIntent hands the tap to the running main screen, which must then start the transfer
        // page.
        main.newIntent(tap);
        startedPage(activity, TransmissionMgrActivity.class);
    }

    @Test
    public void syncStatePageOpensWithTheCloudCount() throws Exception {
        PhotosLibFragment photos = openMyPhotos(1);
        MainActivity activity = (MainActivity) photos.requireActivity();
        SpaceRouter.delegate.openSyncState(new SpaceContextHolder() {
            public Context getContext() { return activity; }
            public SpaceContext getSpaceContext() { return SpaceContext.getMySpace(); }
        });
        // The sync state page's route is caught from the started intent and built by hand.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SyncStateActivity.class.getName(), page.getComponent().getClassName());
        SyncStateActivity state = Robolectric.buildActivity(SyncStateActivity.class, page).setup().get();
        // The count view is polled until it has any text.
        TextView count = waitFor(() -> {
            TextView shown = state.findViewById(R.id.tv_sync_count);
            return shown.getText().length() > 0 ? shown : null;
        });
        assertEquals("0", count.getText().toString()); // none of the device's photos is in the cloud yet
    }

    @Test
    public void cloudPhotoIsDownloadedFromTheGridsSelection() throws Exception {
        // a photo backed up from another phone: in the cloud only
        byte[] bytes = new byte[2048];
        // Random seeded with 5 gives the same 2048 bytes on every run; the share test rebuilds
        // them the same way to compare content.
        new java.util.Random(5).nextBytes(bytes);
        File source = File.createTempFile("cloud", ".jpg");
        Files.write(source.toPath(), bytes);
        // The hash's key ties both uploads together: the file bytes first, then the asset meta
        // built by photoMeta with the given time.
        HashResult hash = ImportUtils.calculateHash(source.getPath());
        // The repository works for the user's own space type, MY.
        BackupUploadRepository upload = new BackupUploadRepository(new SpaceContext(SpaceContext.SpaceType.MY, "u", 0L, ""));
        upload.uploadFile(hash.key, bytes.length, 0L, source.getPath(), new UploadProgress(), p -> Unit.INSTANCE);
        AssetMeta meta = photoMeta(source, 1714557600000L);
        upload.uploadAsset(hash.key, meta);
        // External storage is mounted so the download has somewhere to land.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Opened with no camera images, so the grid's only entry is the cloud photo once a sync
        // has pulled it.
        PhotosLibFragment photos = openMyPhotos(0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().size() == 1 ? photos : null;
        });
        selectAll(photos);
        tapBar(photos, R.id.menu_download);
        File saved = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The download is found in the downloads dir by its 2048-byte length, then compared
            // byte for byte with the source.
            File[] files = new File(StoragePaths.INSTANCE.getDownloadsDir()).listFiles(f -> f.length() == bytes.length);
            return files == null || files.length == 0 ? null : files[0];
        });
        org.junit.Assert.assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void sharingTheGridsSelectionOpensTheChooserWithThePickedPhotos() throws Exception {
        PhotosLibFragment photos = openMyPhotos(2);
        long cloudId = uploadPhoto(5); // and one backed up from another phone, pulled on the next sync
        // triggerSync runs on its own thread and get() blocks until it returns; the grid should
        // then hold 3 entries, two local and one cloud.
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.getMySpace())
                .getSyncManagerHolder().manager.triggerSync("next pull")).get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().size() == 3 ? photos : null;
        });
        photos.mediaAdapter.startEdit(-1);
        String local = null; // one local photo and the cloud one
        for (int at = 0; at < photos.mediaAdapter.getItemCount(); at++) {
            if (!(photos.mediaAdapter.getItem(at) instanceof MosaicAdapter.AssetItem)) continue;
            AssetEntry entry = ((MosaicAdapter.AssetItem) photos.mediaAdapter.getItem(at)).asset;
            // A local entry is taken only while none is chosen yet, a cloud-only entry only when
            // its cloudId is the uploaded one. With two local photos and one cloud photo this
            // selects the first local one met and the cloud one, two in all.
            if (entry.hasLocal() ? local == null : entry.asset.cloudId == cloudId) {
                photos.mediaAdapter.updateSelectionRange(at, at + 1, true, true);
                if (entry.hasLocal()) local = entry.getResourcePath();
            }
        }
        tapBar(photos, R.id.menu_share);
        Intent chooser = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // peek leaves the intent in the queue; the chooser wraps an ACTION_SEND_MULTIPLE
            // intent whose EXTRA_STREAM must hold both Uris.
            return shadowOf(photos.requireActivity()).peekNextStartedActivity();
        });
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, shared.size());
        String path = local; // the local one by its row in the device's media
        // The local photo is shared as the images content URI plus the _id of the row with its
        // path.
        Object row = Media.images.stream().filter(i -> i[1].equals(path)).findFirst().get()[0];
        assertTrue(shared.contains(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.toString())));
        // the cloud one downloaded into the share folder, handed on through the app's file provider
        Uri cloud = shared.stream().filter(u -> u.getAuthority().equals("cn.lorriren.lite.fileprovider")).findFirst().get();
        byte[] bytes = new byte[2048];
        new java.util.Random(5).nextBytes(bytes); // uploadPhoto's
        // The cloud photo's Uri comes from the app's file provider; dropping its leading "/root"
        // gives the file path, whose bytes must equal the seed-5 bytes.
        org.junit.Assert.assertArrayEquals(bytes, Files.readAllBytes(new File(cloud.getPath().substring("/root".length())).toPath()));
    }

    @Test
    public void gridsSelectionIsBackedUp() throws Exception {
        onWifi();
        PhotosLibFragment photos = openMyPhotos(1);
        selectAll(photos);
        tapBar(photos, R.id.menu_backup);
        waitForToast("已加入备份");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The one photo counts as backed up once its entry reports a cloud copy.
            return photos.mediaAdapter.getData().get(0).hasCloud() ? photos : null;
        });
    }

    @Test
    public void freeSpaceFromTheToolsCardDeletesTheLocalCopiesOfBackedUpPhotos() throws Exception {
        onWifi();
        PhotosLibFragment photos = openMyPhotos(1);
        PreviewFragment preview = tapFirstPhoto(photos);
        backUp(preview);
        preview.dismiss();
        String freeSpace = photos.getString(R.string.tools_free_disk);
        // Wants the free-space panel whose extra ends with 待释放; the panel's action is invoked
        // directly.
        java.util.function.Predicate<ToolPanel> toFree = p -> p.getToolName().equals(freeSpace) && p.getExtra().toString().endsWith("待释放");
        ToolPanel panel = toolsShowing((PersonalFragment) photos.getParentFragment(), toFree).stream().filter(toFree).findFirst().get();
        panel.getAction().invoke();
        android.app.Dialog confirm = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() ? latest : null;
        });
        confirm.findViewById(R.id.btn_positive).performClick();
        // The system delete request is answered here; the toolsShowing call after it is only for
        // its wait, which fails unless the free-space panel comes to read 无待释放空间.
        consentToDelete(photos);
        // nothing left to free: the photo is in the cloud only
        toolsShowing((PersonalFragment) photos.getParentFragment(), p -> p.getToolName().equals(freeSpace) && p.getExtra().toString().equals("无待释放空间"));
    }

    /** The Home sub-tab's tools card, once its panels show the given subtitle. */
    private static List<ToolPanel> toolsShowing(PersonalFragment personal, String extra) throws Exception {
        // Matches panels whose extra equals extra exactly.
        return toolsShowing(personal, p -> extra.equals(p.getExtra().toString()));
    }

    private static List<ToolPanel> toolsShowing(PersonalFragment personal, java.util.function.Predicate<ToolPanel> shown) throws Exception {
        // Passes once any panel satisfies shown.
        return tools(personal, panels -> panels.stream().anyMatch(shown));
    }

    /** The Home sub-tab's tools card, once its panels are as given. */
    private static List<ToolPanel> tools(PersonalFragment personal, java.util.function.Predicate<List<ToolPanel>> shown) throws Exception {
        ((ViewPager) personal.requireView().findViewById(R.id.content)).setCurrentItem(0);
        // Switches PersonalFragment's pager to page 0, then polls for a HomePageFragment with a
        // view, reads the cards of its card_docker adapter and returns the panels of the first
        // TOOLS card that passes shown.
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            HomePageFragment home = (HomePageFragment) personal.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HomePageFragment && f.getView() != null).findFirst().orElse(null);
            if (home == null) return null;
            HomePageCardAdapter cards = (HomePageCardAdapter) ((RecyclerView) home.requireView().findViewById(R.id.card_docker)).getAdapter();
            for (HomePageCard card : cards.getCards()) {
                if (card.getCardType() != PanelType.TOOLS) continue;
                // A card's data is typed generally; for a TOOLS card it is read as its list of
                // panels.
                @SuppressWarnings("unchecked") List<ToolPanel> panels = (List<ToolPanel>) card.getData();
                if (shown.test(panels)) return panels;
            }
            return null;
        });
    }

    @Test
    public void homeToolsCardShowsItsPanelsForTheDevicesPhotos() throws Exception {
        PhotosLibFragment photos = openMyPhotos(2);
        // not backed up, free space, hidden, recycle bin
        List<String> shown = java.util.Arrays.asList("2张未备份", "无待释放空间", "无隐藏照片", "无待清空照片");
        // Passes when the panels' extras include all four texts; other panels may be present too.
        tools((PersonalFragment) photos.getParentFragment(), panels -> panels.stream()
                .map(p -> p.getExtra().toString()).collect(java.util.stream.Collectors.toList()).containsAll(shown));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() throws Exception {
        MainActivity activity = startSignedIn();
        // The first back leaves the activity running and shows a toast; the second, right after,
        // must finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedOutStartExplainsTheSignInFirst() throws Exception {
        // The session token is stored empty and the guide flag set before the activity is built,
        // so the start takes its signed-out route.
        AppPrefs.getInstance().profileCache.putString(PrefKey.SESSION_TOKEN, "");
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Intent next = null;
        // Waits up to 300 rounds of 100 ms for any started intent; the first one must be
        // ExplainActivity.
        for (int i = 0; i < 300 && next == null; i++) {
            runMainLooper(100L);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ExplainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharedGroupsTabListsTheUsersSpaceFromTheServer() throws Exception {
        // The space is created on the server before the start, so the list can load it from there.
        ApiCallsKt.execute(LorrirenApi.getInstance().createSpace(new NCreateSpaceRequest("Trip", null, null)));
        MainActivity activity = startSignedIn();
        activity.tabLayout.getTabAt(1).select();
        SpaceListFragment2 tab = (SpaceListFragment2) waitFor(() -> activity.currentFragment instanceof SpaceListFragment2 ? activity.currentFragment : null);
        TextView name = waitFor(() -> {
            // The tab's view can still be null right after the switch; the first row's name view
            // is returned once the list has rows.
            RecyclerView rows = tab.getView() == null ? null : tab.requireView().findViewById(R.id.rv_space_list);
            return rows == null || rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_space_name);
        });
        assertEquals("Trip", name.getText().toString());
    }

    @Test
    public void aMainTabRouteSwitchesTheRunningMainScreen() throws Exception {
        MainActivity activity = startSignedIn();
        // openMainTab is passed tab 2 and 0; the resulting intent is caught here and not started.
        SpaceRouter.delegate.openMainTab(activity, 2, 0);
        Intent route = shadowOf(activity).getNextStartedActivity();
        // one main screen per task: the route comes back to this one as a new intent
        ActivityInfo info = activity.getPackageManager().getActivityInfo(route.getComponent(), 0);
        // The target's launch mode must be singleTask, which is why handing the intent to the same
        // controller through newIntent stands for what the system does.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.newIntent(route);
        // The running screen must switch to the creation page and select tab 2.
        waitFor(() -> activity.currentFragment instanceof CreationHomeFragment ? activity : null);
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
    }
}
