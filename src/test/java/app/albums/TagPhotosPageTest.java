package app.albums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.album.tabs.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.util.ToastUtils;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** An album tap's page (//photos/album with "albumId") is titled with the stored album's name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagPhotosPageTest extends NetworkTestBase {

    @Test
    public void albumPageIsTitledWithTheStoredAlbum() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the graph is built and the album stored in the background
        Album album = Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // the grid's space list view model reads the sync service, built here too
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncManagerHolder();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                    .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
        }).get();
        // set by the start's after_device_id stage
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("albumId", album.id);
        TagPhotosActivity page = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        for (int i = 0; i < 1000 && !"Trip".equals(String.valueOf(page.getTitle())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Trip", String.valueOf(page.getTitle()));
    }
}
