/*
 * Exercises the space's asset actions on one stored photo. Setup syncs the account, stores an
 * asset tagged 7 in the space's asset store on a background thread, and wraps it in a single
 * entry. Each test starts an action with a completion callback, pumps the main looper until the
 * callback fires, then checks the tags and the last toast. The assertions read the local Asset
 * object, so they pass only if the action changes that same instance.
 */
package app.albumsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.album.action.AssetActions;
import app.asset.entry.AssetStore;
import app.di.SpaceComponents;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;
import kotlin.Unit;

/** Favouriting and moving photos between albums through the space's tag album use case. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetActionsTest extends NetworkTestBase {
    private Asset asset;
    private List<AssetEntry> entries;

    @Before
    public void storeAPhotoInAlbum7() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // The long array {7L} is the tag set that the later hasTag(7L) checks read, placing the
        // photo in album 7.
        asset = new Asset("photo-1", 0L, (byte) 1, 10L, 1000L, 0, 0, 0, (byte) 0, 4, 3, 0, 0, null,
                new long[]{7L}, new long[0], (byte) 0, null, 0);
        // Room refuses the main thread: the graph is built and the photo stored in the background
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            AssetStore store = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).getAssetStore();
            store.updateAssets(Collections.singletonList(asset));
            return store;
        }).get();
        entries = Collections.singletonList(new AssetEntry(asset));
    }

    /**
     * Polls up to 1000 times, draining the main looper and sleeping 25 ms each round (about 25 s
     * in all), so callbacks posted to the main thread can run; fails if the flag is still false.
     */
    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done[0]);
    }

    @Test
    public void movingTakesThePhotoOutOfItsAlbumIntoTheOther() throws Exception {
        boolean[] done = {false};
        // Moves the photo from album 7 to album 9; the callback is a Kotlin lambda, so it must
        // return Unit.
        AssetActions.INSTANCE.moveAssetsToAlbum(RuntimeEnvironment.getApplication(), SpaceContext.mySpace,
                7L, entries, 9L, 1, () -> {
                    done[0] = true;
                    return Unit.INSTANCE;
                });
        waitFor(done);

        assertTrue(asset.hasTag(9L));
        assertFalse(asset.hasTag(7L));
        assertEquals("移动成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingTagsThePhotoAsFavourite() throws Exception {
        boolean[] done = {false};
        AssetActions.INSTANCE.collectAssets(SpaceContext.mySpace, RuntimeEnvironment.getApplication(),
                () -> done[0] = true, entries);
        waitFor(done);

        // Collecting adds tag 70001 while keeping the original album tag 7.
        assertTrue(asset.hasTag(70001L));
        assertTrue(asset.hasTag(7L));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }
}
