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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.album.tabs.SpaceFragmentFactory;
import app.albums.FolderPageTest;
import app.analysis.model.CvRecord;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.moment.MomentEntry;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.util.ToastUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.moment.MomentAssetsActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/**
 * With the moment config the app ships, the space's moments are made from the analysed photos
 * (one per month), and a moment's page opens with its movie preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomentsFromPhotosTest extends NetworkTestBase {

    @After
    public void tearDown() {
        FolderPageTest.Media.images.clear();
    }

    @Test
    public void aMonthMomentIsMadeFromThePhotosAndItsPageOpens() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        for (int i = 1; i <= 2; i++) FolderPageTest.addImage("DCIM/Camera", i);
        SpaceComponent space = FolderPageTest.startMySpace(2);
        List<AssetEntry> entries = space.getSpaceTaskManager().getAllEntries();
        ExecutorService io = Executors.newSingleThreadExecutor();
        // the photos' analysis, as the local CV stores it
        io.submit(() -> {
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
        for (int i = 0; i < 1000 && moments.isEmpty(); i++) {
            Thread.sleep(25);
            moments = space.getMomentManager().loadMoments().blockingFirst();
        }
        assertEquals(1, moments.size());
        assertEquals("2023年11月", moments.get(0).moment.title);
        assertEquals(2, moments.get(0).moment.assets.size());

        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentAssetsActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("moment_id", moments.get(0).moment.id);
        MomentAssetsActivity page = Robolectric.buildActivity(MomentAssetsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.preview_movie_fragment).getVisibility());
        assertNotNull(page.getSupportFragmentManager().findFragmentById(R.id.fragment_synorio_play_layout));
    }
}
