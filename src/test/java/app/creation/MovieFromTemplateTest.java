package app.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.asset.select.AssetPickFragment;
import app.asset.select.PickPhotosFragment;
import app.creation.browser.CreationHomeFragment;
import app.di.SpaceComponents;
import app.gallery.ui.backup.AssetViewHolder;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.prefs.PrefKey;
import app.space.SpaceContext;
import app.synorio.presenter.MakePlayState;
import app.telrorex.TelroRexFragment;
import app.util.Permissions;
import cn.lorriren.inspirecreativity.ui.R;
import cn.lorriren.inspirecreativity.ui.mv.TelroRexActivity;
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity;
import cn.lorriren.lite.MainActivity;
import cn.lorriren.lite.mainscreen.MainScreenTest;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.presentation.ui.pick.PickActivity;
import core.ext.ApiCallsKt;
import synorio.workspace.MovieHostFactory;

/**
 * From the creation tab: a template, "选择照片", photos picked by tapping the grid or in a photo's
 * preview, the movie page (//mv/preview) with that template and those photos, and "保存" through the
 * video engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieFromTemplateTest extends NetworkTestBase {
    private final List<ActivityController<?>> pages = new ArrayList<>();

    /** As in a new process: no movie host of an earlier test (its maker and packages sit in that test's folders). */
    @Before
    public void noMovieHost() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = MovieHostFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void newProcess() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            pages.get(i).pause().stop().destroy();
        }
        MainScreenTest.Media.images.clear();
        NewProcess.reset();
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            // frames come only as the clock moves (the grids' frame tracers ask for every frame)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<A> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    private MainActivity startSignedIn() throws Exception {
        AppPrefs.getInstance().configCache.putBoolean(PrefKey.IS_PRIVACY_DATA_PROTECT_GUIDE_SHOWED, true);
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        AppPrefs.getInstance().setRealNameVerify(true);
        // as after a sign-in: the account's space graph, built off the main thread (Room)
        Thread signIn = new Thread(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponents.getSpaceComponent(SpaceContext.getMySpace()).getSyncManagerHolder();
        });
        signIn.start();
        signIn.join();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return waitFor(() -> main.initReady ? main : null);
    }

    @Test
    public void pickedPhotosAndTheChosenTemplateMakeTheMovieThatSaveHandsToTheVideoEngine() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        MainScreenTest.Media.images.clear();
        for (int i = 1; i <= 2; i++) {
            File image = new File(camera, "IMG_" + i + ".jpg");
            Files.write(image.toPath(), new byte[] {(byte) i, 2, 3});
            // _id, _data, datetaken, mime_type, width, height, orientation, _size
            MainScreenTest.Media.images.add(new Object[] {i, image.getPath(), 1700000000000L + i, "image/jpeg", 40, 30, 0, 3});
        }
        Robolectric.buildContentProvider(MainScreenTest.Media.class).create(MediaStore.AUTHORITY);
        // the preview's looping video outlasts the test: Robolectric's player doubles its queued
        // events at each loop's end
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/templates/"),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        ShadowChoreographer.setPaused(true);
        MainActivity main = startSignedIn();

        // the creation tab's first template list (all templates: Journey, Home); tap "Home"
        main.tabLayout.getTabAt(2).select();
        waitFor(() -> main.currentFragment instanceof CreationHomeFragment ? main.currentFragment : null);
        RecyclerView templates = waitFor(() -> {
            RecyclerView list = main.findViewById(R.id.rc_tab_make_video);
            return list != null && list.getChildCount() == 2 ? list : null;
        });
        templates.getLayoutManager().findViewByPosition(1).performClick();

        // the preview shows it; "选择照片" opens the picker with its limits (1 to 6)
        TemplatePreviewActivity preview = open(TemplatePreviewActivity.class, shadowOf(main).getNextStartedActivity());
        View page = waitFor(() -> preview.getRecyclerView().getLayoutManager().findViewByPosition(1));
        page.findViewById(R.id.btn_pick_photo).performClick();
        PickActivity pick = open(PickActivity.class, shadowOf(preview).getNextStartedActivity());
        assertEquals(6, pick.getMaxCount());

        // both photos tapped in the grid are picked
        PickPhotosFragment photos = pick.getPhotosFragment();
        RecyclerView grid = waitFor(() -> {
            RecyclerView g = photos.getMosaicView();
            int cells = 0;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildViewHolder(g.getChildAt(i)) instanceof AssetViewHolder) cells++;
            }
            // the grid shows once the picker has restored its selection (and is ready to select)
            return cells == 2 && g.getVisibility() == View.VISIBLE ? g : null;
        });
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildViewHolder(grid.getChildAt(i)) instanceof AssetViewHolder) cells.add(grid.getChildAt(i));
        }
        cells.get(0).performClick();
        waitFor(() -> photos.getSelectedAssets().size() == 1 ? photos : null);
        Thread.sleep(300); // a user's next tap: the grid passes on one change per 250 ms
        // the second photo's image opens its preview, whose check box picks it; back to the grid
        cells.get(1).findViewById(R.id.btn_preview).performClick();
        AssetPickFragment shown = (AssetPickFragment) waitFor(() -> pick.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssetPickFragment).findFirst().orElse(null));
        View check = waitFor(() -> shown.getDialog() == null ? null : shown.getDialog().findViewById(R.id.checkbox));
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        waitFor(() -> photos.getSelectedAssets().size() == 2 ? photos : null);
        shown.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> shown.isAdded() ? null : shown);
        // the ordered picker's bar under the grid: the template's best count and the picked photos
        assertEquals("最佳照片数量为6张", ((TextView) pick.findViewById(R.id.tv_photo_size_hint)).getText().toString());
        assertEquals(2, ((RecyclerView) pick.findViewById(R.id.selected_photos_view)).getAdapter().getItemCount());
        waitFor(() -> pick.getFinish().isClickable() ? pick : null);
        pick.getFinish().performClick();

        // the movie page gets the template and the photos, and previews them
        Intent route = shadowOf(preview).getNextStartedActivity();
        assertEquals("movie-2", route.getStringExtra("effect_id"));
        TelroRexActivity movie = open(TelroRexActivity.class, route);
        TelroRexFragment fragment = (TelroRexFragment) movie.getSupportFragmentManager().findFragmentById(R.id.container);
        View save = movie.findViewById(R.id.btn_save);
        // the movie is prepared in the video editor (until then "保存" makes nothing) and the loader is gone
        MakePlayState state = waitFor(() -> fragment.getSynoRioMakePresenter().getCurrentState() instanceof MakePlayState
                && MovieHostFactory.getInstance(movie).getSynoRioMaker().isPrepared()
                && !fragment.getLoadingHelper().isShowing() && save.isEnabled()
                ? (MakePlayState) fragment.getSynoRioMakePresenter().getCurrentState() : null);
        assertEquals("movie-2", state.getTemplate().getEffectId());
        assertEquals(2, state.getMaterial().getMediaPaths().size());

        // "保存": the video engine stand-in encodes nothing, and the page says the save failed
        save.performClick();
        String toast = waitFor(() -> {
            String t = ShadowToast.getTextOfLatestToast();
            return t != null && t.startsWith("保存失败, ") ? t : null;
        });
        assertEquals("保存失败, video SDK not available", toast);
        assertEquals(1f, movie.findViewById(R.id.player_layout).getScaleX(), 0f);
    }
}
