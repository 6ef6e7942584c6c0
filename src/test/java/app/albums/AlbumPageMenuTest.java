/*
 * Robolectric test of the album page's menu against the test server from NetworkTestBase. A
 * profile is loaded and an album named Trip is stored on a background thread. The page is opened
 * on that album, renamed to Sea through the menu's dialog, then deleted through the second menu
 * item. Each step is checked on screen through the page title or finishing, and in storage through
 * the album use case run on the same executor.
 */
package app.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import album.dialog.TagPhotosFragment;
import app.album.tabs.SpaceFragmentFactory;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import app.util.ToastUtils;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.TagPhotosActivity;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** The album page's menu renames the album, then deletes it and closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumPageMenuTest extends NetworkTestBase {

    /**
     * Rename and delete share one page and one stored album, so the delete also shows the page
     * survives a rename.
     */
    @Test
    public void renameRetitlesTheStoredAlbumAndDeleteClosesThePage() throws Exception {
        // The profile comes from the test server's getProfile and must be stored before
        // currentUser() is read below.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Room refuses the main thread: the graph is built and the album stored in the background
        ExecutorService io = Executors.newSingleThreadExecutor();
        // All database work for this test goes through this single executor, so stored state is
        // read back in the order it was written.
        Album album = io.submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            // Called only to build the space's sync components before the album is added; the
            // returned holder is not used.
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getSyncManagerHolder();
            return SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAddAlbumUseCase()
                    .addAlbum(Album.create("Trip", ProfileManager.currentUser().id)).blockingFirst();
        }).get();
        // The page builds its photo fragments through this factory, so it is set before the
        // activity is created.
        ToastUtils.setPhotoComponentsFactory(SpaceFragmentFactory.INSTANCE);

        // The page finds the album by these two extras; album.id is the id the background add
        // returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPhotosActivity.class)
                .putExtra("space_context", SpaceContext.mySpace)
                .putExtra("albumId", album.id);
        // setup() runs the activity through create, start and resume before the title is awaited.
        TagPhotosActivity page = Robolectric.buildActivity(TagPhotosActivity.class, intent).setup().get();
        waitForTitle(page, "Trip");
        // The page's first fragment hosts the menu, so menu items are sent to it directly.
        TagPhotosFragment fragment = (TagPhotosFragment) page.getSupportFragmentManager().getFragments().get(0);

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.modify_name));
        Dialog rename = ShadowDialog.getLatestDialog();
        // The dialog's layout is searched for its first EditText rather than looked up by an id.
        EditText name = findInput(rename.getWindow().getDecorView());
        name.setText("Sea");
        // Confirming starts the rename. The title only changes once the main looper has run the
        // update, hence the wait.
        rename.findViewById(R.id.btn_positive).performClick();
        waitForTitle(page, "Sea");
        // Reads the stored name on the background executor, as Room needs, to prove the rename
        // reached storage and not just the title.
        assertEquals("Sea", io.submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
                .getAlbumListUseCase().getAlbum(album.id).name).get());

        // The delete item first asks for confirmation; the positive button of the latest dialog
        // confirms it.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.delete_album));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The delete completes on a background thread, so the main looper is drained up to 1000
        // times, 20 ms apart, about 20 seconds, until the page starts finishing.
        for (int i = 0; i < 1000 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.isFinishing());
        // The album stays retrievable by id after deletion and must report isDeleted.
        assertTrue(io.submit(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
                .getAlbumListUseCase().getAlbum(album.id).isDeleted()).get());
    }

    /**
     * Polls up to 1000 rounds, draining the main looper each time. The final assertEquals then
     * fails with the expected and actual titles if the title never arrived.
     */
    private static void waitForTitle(TagPhotosActivity page, String title) throws InterruptedException {
        for (int i = 0; i < 1000 && !title.equals(String.valueOf(page.getTitle())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(title, String.valueOf(page.getTitle()));
    }

    /**
     * Depth-first search in child order that returns the first EditText found. With none it
     * returns null, and the caller then fails at setText.
     */
    private static EditText findInput(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findInput(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
