package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.init.NewProcess;
import app.creation.browser.CreationHomeFragment;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.InitScheduler;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import album.dialog.PhotosLibFragment;
import app.personal.PersonalFragment;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.share.space.SpaceListFragment2;
import app.space.SpaceContext;
import app.space.router.SpaceRouter;
import app.util.Permissions;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.ExplainActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import core.ext.ApiCallsKt;

/** MainActivity as the launcher opens it, after the start (App) that Robolectric runs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends NetworkTestBase {

    private ActivityController<MainActivity> main;

    @After
    public void newProcess() {
        if (main != null) {
            main.pause().stop().destroy(); // a new process has none of this one's pages
        }
        NewProcess.reset();
    }

    private static void runMainLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            runMainLooper(50L);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }

    private MainActivity startSignedIn() throws InterruptedException {
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        // The profile that a sign-in stores; the verified flag is kept per user.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        prefs.setRealNameVerify(true);
        // As after a sign-in: the account's spaces and their components, built off the main thread.
        Thread signIn = new Thread(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponent space = SpaceComponents.getSpaceComponent(SpaceContext.getMySpace());
            space.getSpaces();
            space.getCreateSpace();
            space.getEditSpace();
            space.getSyncManagerHolder();
        });
        signIn.start();
        signIn.join();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Permissions.permissions);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        for (int i = 0; i < 300 && !activity.initReady; i++) {
            runMainLooper(100L);
        }
        return activity;
    }

    @Test
    public void aSignedInUserGetsTheThreeTabs() throws Exception {
        MainActivity activity = startSignedIn();
        assertTrue(activity.initReady);
        assertEquals(3, activity.tabLayout.getTabCount());
        assertTrue(activity.currentFragment instanceof PersonalFragment);

        activity.tabLayout.getTabAt(1).select();
        waitFor(() -> activity.currentFragment instanceof SpaceListFragment2 && activity.currentFragment.isVisible() ? activity : null);
        assertTrue(activity.currentFragment instanceof SpaceListFragment2);
        assertTrue(activity.currentFragment.isVisible());
    }

    @Test
    public void smartCreationTabShowsToolsAndTemplates() throws Exception {
        MainActivity activity = startSignedIn();
        activity.tabLayout.getTabAt(2).select();
        CreationHomeFragment tab = (CreationHomeFragment) waitFor(() -> activity.currentFragment instanceof CreationHomeFragment ? activity.currentFragment : null);
        RecyclerView tools = tab.requireView().findViewById(R.id.intelligent_creation_rv);
        waitFor(() -> tools.getAdapter().getItemCount() == 2 ? tools : null);
        ViewPager templates = waitFor(() -> {
            ViewPager pager = tab.requireView().findViewById(R.id.make_video_content);
            return pager == null || pager.getAdapter() == null ? null : pager;
        });
        assertEquals(3, templates.getAdapter().getCount()); // all, Travel, Family (the server's catalog)
    }

    /** The device's media as the app's import reads it: the camera images the test adds. */
    public static class Media extends ContentProvider {
        public static final List<Object[]> images = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] row : images) cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void myPhotosTabShowsTheDevicesImages() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 1; i <= 2; i++) {
            File image = new File(camera, "IMG_" + i + ".jpg");
            Files.write(image.toPath(), new byte[] {(byte) i, 2, 3});
            // _id, _data, datetaken, mime_type, width, height, orientation, _size
            Media.images.add(new Object[] {i, image.getPath(), 1700000000000L + i, "image/jpeg", 40, 30, 0, 3});
        }
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // The grid's frame-rate tracer asks for every next frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        MainActivity activity = startSignedIn();
        PersonalFragment personal = (PersonalFragment) activity.currentFragment;
        ((ViewPager) personal.requireView().findViewById(R.id.content)).setCurrentItem(1);
        PhotosLibFragment photos = waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (PhotosLibFragment) personal.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof PhotosLibFragment && f.isResumed()).findFirst().orElse(null);
        });
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return photos.mediaAdapter.getData().size() == 2 ? photos : null;
        });
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() throws Exception {
        MainActivity activity = startSignedIn();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSignedOutStartExplainsTheSignInFirst() throws Exception {
        AppPrefs.getInstance().profileCache.putString(PrefKey.SESSION_TOKEN, "");
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            runMainLooper(100L);
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ExplainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sharedGroupsTabListsTheUsersSpaceFromTheServer() throws Exception {
        ApiCallsKt.execute(LorrirenApi.getInstance().createSpace(new NCreateSpaceRequest("Trip", null, null)));
        MainActivity activity = startSignedIn();
        activity.tabLayout.getTabAt(1).select();
        SpaceListFragment2 tab = (SpaceListFragment2) waitFor(() -> activity.currentFragment instanceof SpaceListFragment2 ? activity.currentFragment : null);
        TextView name = waitFor(() -> {
            RecyclerView rows = tab.getView() == null ? null : tab.requireView().findViewById(R.id.rv_space_list);
            return rows == null || rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.tv_space_name);
        });
        assertEquals("Trip", name.getText().toString());
    }

    @Test
    public void aMainTabRouteSwitchesTheRunningMainScreen() throws Exception {
        MainActivity activity = startSignedIn();
        SpaceRouter.delegate.shareAssetsRange(activity, 2, 0);
        Intent route = shadowOf(activity).getNextStartedActivity();
        // one main screen per task: the route comes back to this one as a new intent
        ActivityInfo info = activity.getPackageManager().getActivityInfo(route.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.newIntent(route);
        waitFor(() -> activity.currentFragment instanceof CreationHomeFragment ? activity : null);
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
    }
}
