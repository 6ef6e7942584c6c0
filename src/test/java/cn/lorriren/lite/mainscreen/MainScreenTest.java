package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import app.personal.PersonalFragment;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.share.space.SpaceListFragment2;
import app.space.SpaceContext;
import app.util.Permissions;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.ExplainActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** MainActivity as the launcher opens it, after the start (App) that Robolectric runs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends NetworkTestBase {

    /** The main screen opened, destroyed after the test: a live one went on taking later tests' updates. */
    private ActivityController<MainActivity> main;

    @After
    public void newProcess() {
        if (main != null) main.pause().stop().destroy();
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
}
