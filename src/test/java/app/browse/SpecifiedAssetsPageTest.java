/*
 * Checks that SpecifyAssetsPhotosActivity takes its title from the "extra_title" extra. It finds
 * the callback registered in AssetCallbacks under the key passed as "random_tag". The page must
 * keep that entry in pending while it lives and remove it when it is destroyed.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.share.dialog.AssetCallbacks;
import app.space.SpaceContext;
import app.space.router.SpaceContextHolder;
import app.util.AppContextHolder;
import cn.lorriren.lite.ui.search.SpecifyAssetsPhotosActivity;

/** The specified-assets page takes its title and ids from the caller and drops the ids when it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpecifiedAssetsPageTest {

    @Test
    public void handedOverIdsLastAsLongAsThePage() {
        // Set before the page is built, for code that reads the application context through
        // AppContextHolder.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // The callback is registered under 7, the same key that the intent passes as "random_tag".
        AssetCallbacks.getInstance().put(7L, new AssetCallbacks.AssetCallback<List<String>>() {
            public List<String> getAssets() { return Collections.singletonList("a"); }
            public void onResult(List<String> ids) { }
            public void onAssetsChanged(SpaceContextHolder holder, List<String> ids) { }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecifyAssetsPhotosActivity.class)
                .putExtra("extra_title", "Trip")
                .putExtra("random_tag", 7L)
                .putExtra("space_context", new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, ""));

        // setup() runs create, start and resume, so the page has read its extras by the next line.
        ActivityController<SpecifyAssetsPhotosActivity> page =
                Robolectric.buildActivity(SpecifyAssetsPhotosActivity.class, intent).setup();
        assertEquals("Trip", page.get().getTitle().toString());
        // The entry must still be pending while the page is alive.
        assertTrue(AssetCallbacks.getInstance().pending.containsKey(7L));

        // The page is taken through its full teardown, and only then must the entry be gone.
        page.pause().stop().destroy();
        assertFalse(AssetCallbacks.getInstance().pending.containsKey(7L));
    }
}
