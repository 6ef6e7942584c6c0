package app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.album.item.AlbumItem;
import app.album.ui.AlbumListAdapter;
import app.album.ui.AlbumListFragment;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.lite.ui.album.MyAlbumsActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** The album tab lists the albums stored in the space database, then the "new album" entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumTabTest extends NetworkTestBase {

    @Test
    public void storedAlbumIsListedBeforeTheNewAlbumEntry() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the graph is built and the album stored in the background
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                    .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
        }).get();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumListFragment tab = AlbumListFragment.Companion.newInstance(SpaceContext.mySpace);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        List<AlbumItem> albums = waitFor(() -> {
            AlbumListAdapter.AdapterItem slot = tab.adapter.getItems()[5];
            return slot == null ? null : (List<AlbumItem>) slot.getData();
        });
        assertEquals(2, albums.size());
        assertEquals("Trip", albums.get(0).name);
        assertEquals(1000, albums.get(1).type);
    }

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
        MyAlbumsActivity page = Robolectric.buildActivity(MyAlbumsActivity.class, intent).setup().get();
        assertEquals("我的相册", String.valueOf(page.getTitle()));
        AlbumListFragment tab = (AlbumListFragment) page.getSupportFragmentManager().getFragments().get(0);
        List<AlbumItem> albums = waitFor(() -> {
            AlbumListAdapter.AdapterItem slot = tab.adapter.getItems()[5];
            return slot == null ? null : (List<AlbumItem>) slot.getData();
        });
        assertEquals("Trip", albums.get(0).name);
    }

    private static <T> T waitFor(java.util.function.Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000 && value.get() == null; i++) {
            // the tab subscribes 200 ms after it becomes visible (a delayed main-thread task)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        T v = value.get();
        assertNotNull(v);
        return v;
    }
}
