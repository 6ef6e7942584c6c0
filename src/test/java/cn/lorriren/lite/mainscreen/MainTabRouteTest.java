package cn.lorriren.lite.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.creation.browser.CreationHomeFragment;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.space.feed.SpaceListViewModel;
import app.space.router.SpaceRouter;
import app.util.Permissions;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** A page that asks for a main tab (a home card's "more", a push link) gets it in the running main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabRouteTest extends NetworkTestBase {

    @After
    public void newProcess() {
        NewProcess.reset();
    }

    private static void runMainLooper(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50L)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void mainTabRouteSwitchesTheRunningMainScreen() throws Exception {
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        ProfileManager.updateProfile(NDataHelperKt.toProfile(ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        AppPrefs.getInstance().setRealNameVerify(true);
        // as after a sign-in; the space graph parts the main screen's list model reads are built
        // off the main thread (Room)
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return new SpaceListViewModel();
        }).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int i = 0; i < 100 && !activity.initReady; i++) {
            runMainLooper(100L);
        }

        SpaceRouter.delegate.shareAssetsRange(activity, 2, 0);
        Intent route = shadowOf(activity).getNextStartedActivity();
        // one main screen per task: the route comes back to this one as a new intent
        ActivityInfo info = activity.getPackageManager().getActivityInfo(route.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        controller.newIntent(route);
        runMainLooper(300L);
        assertTrue(activity.currentFragment instanceof CreationHomeFragment);
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
    }
}
