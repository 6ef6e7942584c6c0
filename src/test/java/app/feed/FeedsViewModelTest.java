/*
 * Builds a shared space's feed in FeedsViewModel from posts and comments written straight into the
 * space's local database, and reads the resulting item list from the view model's LiveData. Each
 * case first loads the current user's profile from the test server, then saves the data and
 * subscribes the view model on a worker thread, since the component graph and Room refuse the main
 * thread. The test thread then idles Robolectric's main looper until the LiveData holds a list.
 * Item types are compared as plain numbers, such as 2, 32, 256 and 512.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.di.SpaceComponents;
import app.di.providers.ActivityComment;
import app.di.providers.ShareDraft;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.network.api.LorrirenApi;
import app.space.SpaceContext;
import app.space.feed.CommentMore;
import app.space.feed.FeedItem;
import app.space.feed.FeedsViewModel;
import app.space.feed.PostData;
import cn.lorriren.network.data.NDataHelperKt;
import core.ext.ApiCallsKt;

/** A shared space's feed is built from the posts stored in the space's local database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedsViewModelTest extends NetworkTestBase {

    @Test
    public void storedPostShowsItsCaptionAndPublisher() throws Exception {
        // The profile comes from the test server and becomes the current user, whose id is the
        // author of the saved posts.
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        long me = ProfileManager.currentUser().id;
        // The space's user is the current user's id as a string, and its id is 4242.
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE, String.valueOf(me), 4242L, "");
        ShareDraft post = new ShareDraft(77L, me, 1_700_000_000_000L, 0);
        post.setCursor("hello");
        // the graph and the database refuse the main thread
        FeedsViewModel vm = Executors.newSingleThreadExecutor().submit(() -> {
            SpaceComponents.getSpaceComponent(share).getActivities().getSpaceRepository()
                    .saveActivities(Collections.singletonList(post));
            FeedsViewModel model = new FeedsViewModel(share);
            model.subscribe();
            return model;
        }).get();
        // The loop tries at most 1000 times with 25 ms sleeps, about 25 seconds. Idling the main
        // looper each round delivers any value the view model has posted.
        for (int i = 0; i < 1000 && vm.getFeeds().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        // getFirst takes the item list from the pair the LiveData holds.
        List<FeedItem<?>> items = vm.getFeeds().getValue().getFirst();
        assertEquals(2, items.get(0).getType()); // the date line first
        assertEquals("hello", items.get(1).getData()); // then the caption
        FeedItem<?> info = items.get(2);
        // Type 32 is the post's info row, whose data is a PostData.
        assertEquals(32, info.getType());
        assertEquals(0, ((PostData) info.getData()).getLikes());
        assertTrue(((PostData) info.getData()).getFlagged()); // the publisher may delete the post
    }

    @Test
    public void longCommentThreadIsFoldedUntilExpanded() throws Exception {
        ProfileManager.updateProfile(NDataHelperKt.toProfile(
                ApiCallsKt.execute(LorrirenApi.getInstance().getProfile()).getData()));
        long me = ProfileManager.currentUser().id;
        // This uses a different space id than the case above, 4343 against 4242, so its posts and
        // comments go to a different space.
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE, String.valueOf(me), 4343L, "");
        List<ActivityComment> comments = new ArrayList<>();
        for (long i = 1; i <= 5; i++) {
            // Each comment pairs 88, the value also given to ShareDraft and to expandComments,
            // with space 4343. Their ids run from 901 to 905 and their texts from "c1" to "c5".
            comments.add(new ActivityComment(900L + i, 88L, 4343L, me, "c" + i, 0L));
        }
        FeedsViewModel vm = Executors.newSingleThreadExecutor().submit(() -> {
            app.space.repository.SpaceRepository repo = SpaceComponents.getSpaceComponent(share).getActivities().getSpaceRepository();
            repo.saveActivities(Collections.singletonList(new ShareDraft(88L, me, 1_700_000_000_000L, 0)));
            repo.saveComments(comments);
            FeedsViewModel model = new FeedsViewModel(share);
            model.subscribe();
            return model;
        }).get();
        // An old size of 0 means waiting for the first non-empty list.
        List<FeedItem<?>> items = await(vm, 0);
        // two comments shown, the other three behind the "more" line
        assertEquals(2, items.stream().filter(it -> it.getType() == 256).count());
        // The "more" row is taken as the last item in the list.
        int morePosition = items.size() - 1;
        FeedItem<?> more = items.get(morePosition);
        assertEquals(512, more.getType());
        assertEquals(3, ((CommentMore) more.getData()).getHiddenComments().size());

        // The item and its position are passed so that the view model can replace that row.
        vm.expandComments(88L, more, morePosition);
        // Waiting for a size other than the folded list's size picks up the list rebuilt after
        // expansion. For example, 3 more comment rows make it grow by 3.
        List<FeedItem<?>> expanded = await(vm, items.size());
        assertEquals(5, expanded.stream().filter(it -> it.getType() == 256).count());
        assertTrue(((CommentMore) expanded.get(expanded.size() - 1).getData()).getExpanded());
    }

    /** Waits until the feed holds a list of a size other than [oldSize]. */
    private static List<FeedItem<?>> await(FeedsViewModel vm, int oldSize) throws InterruptedException {
        // The loop makes at most 1000 rounds with 25 ms sleeps, idling the main looper before each
        // check. After that it returns whatever the LiveData holds.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (vm.getFeeds().getValue() != null && vm.getFeeds().getValue().getFirst().size() != oldSize) break;
            Thread.sleep(25);
        }
        return vm.getFeeds().getValue().getFirst();
    }
}
