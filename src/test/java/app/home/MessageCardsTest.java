/*
 * Checks end to end, through NetworkTestBase's server calls, that another member's post in a
 * shared space shows up as a card on MessageRepository's card subject and that the card goes away
 * once it is marked read. The other user posts with their token swapped into AppPrefs, the space
 * is saved locally, and the repository is made to fetch. The test then blocks on the subject's
 * first emission in each expected state, with a 20 s timeout each.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.consumers.MessageRepository;
import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.home.card.MessageCard;
import app.home.card.WrapMessageCard;
import app.network.NetworkTestBase;
import app.prefs.AppPrefs;
import app.repository.MarkReadRepository;
import core.ext.ApiCallsKt;

/** The home page's message cards: another member's post shows as an unread card until it is read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCardsTest extends NetworkTestBase {

    @Test
    public void unreadPostIsACardUntilRead() throws Exception {
        Space2 space = createSpace("Trip");
        joinAsAnotherUser(space.getSpaceId());
        // The post is made as the other member, and the creator's token is restored afterwards so
        // that the fetches below read as the creator.
        AppPrefs.getInstance().setSessionToken(otherToken);
        JsonObject feed = new JsonObject();
        feed.addProperty("space_id", space.getSpaceId());
        feed.addProperty("caption", "hello");
        ApiCallsKt.execute(post("/v3/PostSpaceActivity", feed, JsonObject.class));
        AppPrefs.getInstance().setSessionToken(token);

        // stored as the sync stores a pulled space
        Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getDefaultSpaceComponent()
                .getEditSpace().getSpaceRepository().saveSpaces(Collections.singletonList(space))).get();
        // The save above is awaited with get(), so this fetch can find the space.
        MessageRepository.INSTANCE.ensureSubscribed();
        // an earlier test's page may have subscribed already: fetch again, as a page coming back does
        MessageRepository.INSTANCE.triggerSubscribe("new post");
        // The filter skips empty emissions, such as one made before the fetch completes; if no
        // card arrives in 20 s, blockingFirst throws.
        WrapMessageCard cards = MessageRepository.INSTANCE.getCardSubject()
                .filter(w -> !w.getMessages().isEmpty()).timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertEquals(1, cards.getMessages().size());
        MessageCard card = cards.getMessages().get(0);
        assertEquals("Trip", card.getSpaceName());
        assertEquals(space.getSpaceId(), card.getSpaceId());
        assertEquals("hello", card.getContent());

        // Marking the message read must report success before the repository fetches again.
        assertTrue(new MarkReadRepository().markMessageAsRead(card.getSpaceId(), card.getMessageId()));
        MessageRepository.INSTANCE.triggerSubscribe("read message");
        WrapMessageCard after = MessageRepository.INSTANCE.getCardSubject()
                .filter(w -> w.getMessages().isEmpty()).timeout(20, TimeUnit.SECONDS).blockingFirst();
        // Even with no cards left, the emission still records the id of the message just read as
        // the latest.
        assertEquals(card.getMessageId(), after.getLatestMessageId());
    }
}
