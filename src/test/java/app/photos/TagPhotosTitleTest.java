package app.photos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import app.asset.viewmodel.TagPhotosViewModel;
import app.network.NetworkTestBase;
import app.space.SpaceContext;

/** The tag / person / album grid's title: the favourites album has a fixed one, tags are looked up in the space's tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagPhotosTitleTest extends NetworkTestBase {

    private TagPhotosViewModel viewModel() throws Exception {
        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.SHARE, "u", 42L, "");
        // the space's graph reads its database while it is built, which Room refuses on the main thread
        return Executors.newSingleThreadExecutor().submit(() -> new TagPhotosViewModel(space)).get();
    }

    private static String awaitTitle(TagPhotosViewModel vm) throws InterruptedException {
        for (int i = 0; i < 500 && vm.getAlbumTitle().getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return vm.getAlbumTitle().getValue();
    }

    @Test
    public void favouritesAlbumIsTitledWithoutLookup() throws Exception {
        TagPhotosViewModel vm = viewModel();
        vm.loadTitle(70001L, true);
        assertEquals("收藏", awaitTitle(vm));
    }

    @Test
    public void unknownTagGivesEmptyTitle() throws Exception {
        TagPhotosViewModel vm = viewModel();
        vm.setTagId(987L);
        assertEquals("", awaitTitle(vm));
        assertEquals(987L, vm.tagId);
    }
}
