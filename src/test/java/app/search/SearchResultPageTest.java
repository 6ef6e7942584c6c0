/*
 * Opens the search page under Robolectric against the test server and checks what its results
 * fragment shows: a matching album, the photos of a tag found by photo analysis, or the empty view
 * when nothing matches. One test instead follows a tag added to a backed-up photo until the
 * server's updates report it. Setup stores data on worker threads before the page opens, and the
 * tests search repeatedly or poll because the page's index and the sync work in the background.
 * tearDown clears the static image list and resets the process state, so each test starts with
 * fresh space components.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import app.albums.FolderPageTest;
import app.di.SpaceComponent;
import app.di.SpaceComponents;
import app.init.NewProcess;
import app.login.AccountInitializer;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.search.result.SearchResultFragment;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetTagsRelation;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.lite.R;
import cn.lorriren.lite.ui.search.SearchActivity;
import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NAsset;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import core.ext.ApiCallsKt;

/**
 * A search typed on the search page shows the matching album of the space database, or the photos
 * of a matching thing, on its results page; a thing found on a backed-up photo reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultPageTest extends NetworkTestBase {

    @After
    public void tearDown() {
        // The fake media store's image list is static, so images added by one test would otherwise
        // show up in the next.
        FolderPageTest.Media.images.clear();
        // its space components (index builds, syncs, loads) go with this test's application, as at a
        // process' end (see ProfilePagesTest)
        NewProcess.reset();
    }

    @Test
    public void searchedAlbumNameShowsTheAlbum() throws Exception {
        // The album is added on the worker thread that openSearchPage uses, and blockingFirst
        // waits for the add to complete before the page opens.
        SearchActivity page = openSearchPage(() -> SpaceComponents.getSpaceComponent(SpaceContext.mySpace)
                .getAddAlbumUseCase().addAlbum(Album.create("Lakeside", ProfileManager.currentUser().id)).blockingFirst());
        EditText input = page.findViewById(R.id.search_input);
        input.setText("Lakeside");

        // the page indexes the space while it is open (batches written each second): searched again until found
        TextView title = null;
        // Up to 20 searches with 40 rounds each (about 2 s of 50 ms sleeps per search), so the
        // search is retried for roughly 40 s before title stays null.
        for (int i = 0; i < 20 && title == null; i++) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            title = waitFor(page, 40);
        }
        assertNotNull(title);
        assertEquals("Lakeside", title.getText().toString());
        // Once a search has run, the results page is read as the activity's first fragment.
        SearchResultFragment results = (SearchResultFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.VISIBLE, results.getAlbumResultGroup().getVisibility());
        assertEquals(View.GONE, results.getPhotoResultGroup().getVisibility());
        // Showing results hides the search history.
        assertEquals(View.GONE, page.getHistoryLayout().getVisibility());
    }

    @Test
    public void searchedThingNameShowsThePhotoTaggedWithIt() throws Exception {
        // External storage is reported as emulated before the image is added and the space is
        // started.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        FolderPageTest.addImage("DCIM/Camera", 1);
        SpaceComponent space = FolderPageTest.startMySpace(1);
        // the photo analysis finds food on the photo
        String photo = space.getSpaceTaskManager().getAllEntries().get(0).asset.localId;
        // The tags are written on a worker thread and waited on, so they are stored before the
        // page opens.
        Executors.newSingleThreadExecutor().submit(() -> space.getSyncManager().addCategoryTags(
                new AssetTagsRelation(Collections.singletonList((long) Tag.TAG_ID_FOOD), photo))).get();
        SearchActivity page = openPage(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("space_context", SpaceContext.mySpace));
        EditText input = page.findViewById(R.id.search_input);
        input.setText("美食");

        // the page's index takes the tags in a minute after it opens: searched again each second until found
        SearchResultFragment results = null;
        // A three-minute deadline. Each round searches once, then pumps 25 times with 20 ms of
        // fake clock and 20 ms of real sleep, about half a second per search.
        long deadline = System.currentTimeMillis() + 180_000;
        while (System.currentTimeMillis() < deadline && (results == null || results.getCategoryContainer().getChildCount() == 0)) {
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            for (int j = 0; j < 25; j++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            // The results fragment appears only after a search is handled, so it is read once the
            // manager has one.
            if (!page.getSupportFragmentManager().getFragments().isEmpty()) {
                results = (SearchResultFragment) page.getSupportFragmentManager().getFragments().get(0);
            }
        }
        assertNotEquals(0, results.getCategoryContainer().getChildCount());
        TextView thing = results.getCategoryContainer().getChildAt(0).findViewById(R.id.title);
        assertEquals("美食", thing.getText().toString());
        // A tag hit fills the thing row and also shows the photo group for its photos.
        assertEquals(View.VISIBLE, results.getPhotoResultGroup().getVisibility());
    }

    @Test
    public void thingFoundOnABackedUpPhotoReachesTheServer() throws Exception {
        long cloudId = uploadPhoto(5); // a photo the user has backed up
        SpaceComponent space = FolderPageTest.startMySpace(0);
        Executors.newSingleThreadExecutor().submit(() -> space.getSyncService().getInitJob()).get(); // the start's sync pulls it
        String photo = null;
        // Polls up to 1500 times every 20 ms, about 30 s, for the entry whose cloud id is the
        // uploaded one; its local id is what tags attach to.
        for (int i = 0; i < 1500 && photo == null; i++, Thread.sleep(20))
            for (AssetEntry e : space.getSpaceTaskManager().getAllEntries()) if (e.asset.cloudId == cloudId) photo = e.asset.localId;
        // the photo analysis finds food on it
        String tagged = photo;
        // A final copy of photo is needed because the lambda can capture only effectively final
        // locals.
        Executors.newSingleThreadExecutor().submit(() -> space.getSyncManager().addCategoryTags(
                new AssetTagsRelation(Collections.singletonList((long) Tag.TAG_ID_FOOD), tagged))).get();
        List<Long> onServer = null;
        // Polls the server's updates, for about 30 s at most, until the uploaded asset carries a
        // non-empty tag list. Empty lists are skipped, so an asset synced before the tag arrived
        // does not end the wait.
        for (int i = 0; i < 1500 && onServer == null; i++, Thread.sleep(20))
            for (NAsset a : ApiCallsKt.execute(LorrirenApi.getInstance().getUpdates(new NGetUpdatesRequest(null, null))).getData().getUserData().getAssetList())
                if (a.getId() == cloudId && !a.getBusinessInfo().getTags().isEmpty()) onServer = a.getBusinessInfo().getTags();
        // The server must hold exactly the one tag added locally.
        assertEquals(Collections.singletonList((long) Tag.TAG_ID_FOOD), onServer);
    }

    @Test
    public void searchWithoutHitShowsTheEmptyPage() throws Exception {
        // Nothing is stored, so no album or tag can match.
        SearchActivity page = openSearchPage(() -> null);
        // Calling search directly skips typing and the editor action.
        page.search("Nowhere");

        SearchResultFragment results = null;
        // Waits up to 1000 rounds of 25 ms until the fragment, its view model and a posted result
        // value all exist. An empty result still ends the wait, because only null keeps the loop
        // going.
        for (int i = 0; i < 1000 && (results == null || results.viewModel == null || results.viewModel.getResultData().getValue() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            if (!page.getSupportFragmentManager().getFragments().isEmpty()) {
                results = (SearchResultFragment) page.getSupportFragmentManager().getFragments().get(0);
            }
        }
        // One more idle lets observers of the final value update the views before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(results);
        assertEquals(View.VISIBLE, results.contentView.getEmptyView().getVisibility());
        assertEquals(View.GONE, results.getAlbumResultGroup().getVisibility());
    }

    /** Signs in, builds the graph and stores what [store] adds (Room refuses the main thread), then opens the page. */
    private static SearchActivity openSearchPage(Callable<?> store) throws Exception {
        // The server's profile becomes the current user before the graph is built, so the space
        // belongs to that user.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        // Account sync, the space component and the store callable run in that order on one worker
        // thread; get blocks until they finish and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(() -> {
            AccountInitializer.INSTANCE.syncAccountState();
            SpaceComponents.getSpaceComponent(SpaceContext.mySpace);
            return store.call();
        }).get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("space_context", SpaceContext.mySpace);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** The first album row's title once the results page has one, or null after the given rounds. */
    private static TextView waitFor(SearchActivity page, int rounds) throws InterruptedException {
        // Each round runs pending main-thread work, checks the first fragment's album container,
        // then sleeps 50 ms, so 40 rounds take about 2 s.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!page.getSupportFragmentManager().getFragments().isEmpty()) {
                SearchResultFragment results = (SearchResultFragment) page.getSupportFragmentManager().getFragments().get(0);
                if (results.getAlbumContainer() != null && results.getAlbumContainer().getChildCount() > 0) {
                    // Only the first row is read; the album test expects its title to be the
                    // searched name.
                    return results.getAlbumContainer().getChildAt(0).findViewById(R.id.title);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
