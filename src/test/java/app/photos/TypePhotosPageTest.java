/*
 * Runs the video route from start to finish. It loads the profile from the test server and builds
 * the user's space components on a background executor. It then opens the video list through the
 * navigator and asks the list to create a home-screen shortcut. The intent the navigator starts is
 * taken from the launching activity and used to build a new TypePhotosActivity, whose title is
 * polled while the main looper is drained. The stored shortcut is read back on the same
 * single-thread executor used for setup.
 */
package app.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import album.dialog.TypePhotoFragment;
import app.clipboard.NavigatorImpl;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.album.tabs.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.util.ToastUtils;
import app.space.router.SpaceContextHolder;
import cn.lorriren.domain.core.entity.Shortcut;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.TypePhotosActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** The video list opened by the page table's video route, and its "add to home" shortcut. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TypePhotosPageTest extends NetworkTestBase {

    @Test
    public void videoRouteShowsTheVideoListWhoseShortcutIsStored() throws Exception {
        // The profile is fetched from the test server and passed through the app's own mapper, so
        // the space components built next find a current profile.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the space's graph is built in the background
        ExecutorService io = Executors.newSingleThreadExecutor();
        // get() blocks the test until the sync and the component lookups finish, so no activity
        // below starts while the graph is still being built.
        io.submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // the grid's space list view model reads the sync service, built here too
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncManagerHolder();
            // Asking for the shortcut manager here obtains it off the main thread, before the list
            // page's shortcut action needs it.
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getShortcutMgr();
        }).get();
        // set by the start's after_device_id stage
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);

        // A bare FragmentActivity acts as the launcher; Robolectric records the intents it starts
        // without running them.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The anonymous holder supplies only what openVideos needs: the context to start from and
        // the user's own space.
        NavigatorImpl.INSTANCE.openVideos(new SpaceContextHolder() {
            public Context getContext() { return from; }
            public SpaceContext getSpaceContext() { return SpaceContext.mySpace; }
        });
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept for building the page.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(TypePhotosActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("video", false));

        TypePhotosActivity page = Robolectric.buildActivity(TypePhotosActivity.class, started).setup().get();
        // The title arrives asynchronously. Each round drains the main looper and waits 20 ms,
        // giving up after 1000 rounds (about 20 s) so the assertion below reports the failure
        // instead of hanging.
        for (int i = 0; i < 1000 && !"视频".equals(String.valueOf(page.getTitle())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("视频", String.valueOf(page.getTitle()));

        // The list is taken as the page's first fragment; the cast fails the test if another
        // fragment comes first.
        TypePhotoFragment list = (TypePhotoFragment) page.getSupportFragmentManager().getFragments().get(0);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.shortcut_create));
        Shortcut stored = null;
        for (int i = 0; i < 1000 && stored == null; i++) {
            Thread.sleep(20);
            // Each poll reads the repository on the io executor and returns the first shortcut
            // whose type is 5. The loop ends at a match or after 1000 polls of 20 ms.
            stored = io.submit(() -> {
                for (Shortcut s : SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getShortcutMgr()
                        .getShortcutRepository().getAll()) {
                    if (s.getType() == 5) return s;
                }
                return null;
            }).get();
        }
        // If no such shortcut appeared, stored is still null and this line throws, failing the
        // test.
        assertEquals("视频", stored.getName());
    }
}
