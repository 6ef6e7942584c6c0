/*
 * Drives the moment pipeline end to end on two camera images. The space is started over them,
 * analysis records are written for each entry, and moments are loaded by the shipped config set
 * until one month moment appears. The first test then opens that moment's page, waits for the
 * movie presenter to reach a play state and for the grid to fill, and checks that the asset store
 * reports no changes. The second runs the start-up cv and moment stages and waits for the story
 * tab's list to show the moment's title. Every wait is a polling loop that advances the main
 * looper and sleeps, with a bounded round count.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import app.album.tabs.SpaceFragmentFactory;
import app.albums.FolderPageTest;
import app.analysis.model.CvRecord;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.AppInitializer;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.moment.MomentEntry;
import app.moment.list.MomentPhotoFragment;
import app.moment.list.MomentTabFragment;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.synorio.presenter.MakePlayState;
import app.util.ToastUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.moment.MomentAssetsActivity;
import cn.lorriren.lite.ui.synorio.SynoRioPlayFragment;
import cn.lorriren.network.data.NDataHelperKt;
import io.reactivex.disposables.Disposable;
import core.ext.ApiCallsKt;

/**
 * With the moment config the app ships, the space's moments are made from the analysed photos
 * (one per month) and show on the 故事 tab, and a moment's page previews its photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomentsFromPhotosTest extends NetworkTestBase {

    @After
    public void tearDown() {
        // The image list is static and filled by addImage, so it is cleared after each test to
        // keep the next one at two photos.
        FolderPageTest.Media.images.clear();
    }

    @Test
    public void aMonthMomentIsMadeFromThePhotosAndItsPagePreviewsThem() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        for (int i = 1; i <= 2; i++) FolderPageTest.addImage("DCIM/Camera", i);
        SpaceComponent space = FolderPageTest.startMySpace(2);
        List<AssetEntry> entries = space.getSpaceTaskManager().getAllEntries();
        ExecutorService io = Executors.newSingleThreadExecutor();
        // the photos' analysis, as the local CV stores it
        io.submit(() -> {
            // Each entry gets a record keyed by its local asset id, with localC1Version set to 2;
            // all records are stored in one upsert on the io thread.
            List<CvRecord> records = new ArrayList<>();
            for (AssetEntry entry : entries) {
                CvRecord record = new CvRecord();
                record.assetId = entry.asset.localId;
                record.localC1Version = 2;
                records.add(record);
            }
            space.getCvManager().getCvRecordRepository().upsert(records);
            return null;
        }).get();

        // as the space's start does
        space.getMomentManager().loadByConfigSet(AppPrefs.getInstance().getLibraConfig().getConfigSetName());
        List<MomentEntry> moments = Collections.emptyList();
        // Up to 1000 rounds of 25 ms; blockingFirst reads the current moment list each round until
        // it is non-empty.
        for (int i = 0; i < 1000 && moments.isEmpty(); i++) {
            Thread.sleep(25);
            moments = space.getMomentManager().loadMoments().blockingFirst();
        }
        assertEquals(1, moments.size());
        // Both photos land in a single moment titled by their month.
        assertEquals("2023年11月", moments.get(0).moment.title);
        assertEquals(2, moments.get(0).moment.assets.size());

        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentAssetsActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("moment_id", moments.get(0).moment.id);
        MomentAssetsActivity page = openPage(MomentAssetsActivity.class, intent);
        assertEquals(View.VISIBLE, page.findViewById(R.id.preview_movie_fragment).getVisibility());
        SynoRioPlayFragment movie = (SynoRioPlayFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_synorio_play_layout);
        // the movie preview gets the moment's photos
        MakePlayState state = null;
        // Each round advances the main looper 20 ms and sleeps 20 ms, up to 1000 rounds, until the
        // presenter's state is a MakePlayState.
        for (int i = 0; i < 1000 && state == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (movie.getMovieMakePresenter().getCurrentState() instanceof MakePlayState)
                state = (MakePlayState) movie.getMovieMakePresenter().getCurrentState();
        }
        assertNotNull(state);
        assertEquals(2, state.getMaterial().getMediaPaths().size());
        // its grid shows them, and while it shows the asset store is not reloaded again
        MomentPhotoFragment grid = (MomentPhotoFragment) page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MomentPhotoFragment).findFirst().get();
        for (int i = 0; i < 1000 && grid.mediaAdapter.getData().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, grid.mediaAdapter.getData().size());
        AtomicInteger changes = new AtomicInteger();
        // skip(1) drops the first emission, so only changes after subscribing count during the
        // next 400 rounds, about 8 s.
        Disposable watch = space.getAssetStore().getAssetsChangedSubject().skip(1).subscribe(n -> changes.incrementAndGet());
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        watch.dispose();
        assertEquals(0, changes.get());
    }

    @Test
    public void momentsMadeFromCameraPhotosShowOnTheStoryTab() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        for (int i = 1; i <= 2; i++) FolderPageTest.addImage("DCIM/Camera", i);
        FolderPageTest.startMySpace(2);
        // the first start's cv and moment stages, on the start's worker; no photo changes after
        Executors.newSingleThreadExecutor().submit(() -> {
            AppInitializer.INSTANCE.enableCv();
            AppInitializer.INSTANCE.waitCvDone();
            AppInitializer.INSTANCE.startMoment();
        }).get(60, TimeUnit.SECONDS);

        // With the choreographer paused, frames run only as idleFor advances the main looper
        // clock, which the loop below does.
        ShadowChoreographer.setPaused(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MomentTabFragment tab = new MomentTabFragment();
        tab.spaceContext = SpaceContext.mySpace;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView title = null;
        for (int i = 0; i < 1500 && title == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            // A child that has a moment_sub_title view supplies its moment_title view. The loop
            // stops once one is found, within 1500 rounds of 20 ms.
            for (int c = 0; c < tab.recyclerView.getChildCount(); c++) {
                TextView t = tab.recyclerView.getChildAt(c).findViewById(R.id.moment_sub_title);
                if (t != null) title = tab.recyclerView.getChildAt(c).findViewById(R.id.moment_title);
            }
        }
        // The tab is removed before the assertions so it is torn down even when they fail.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertNotNull(title);
        assertEquals("2023年11月", title.getText().toString());
    }
}
