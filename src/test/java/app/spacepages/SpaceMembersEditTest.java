/*
 * Tests EditSpace's transfer and remove calls against the test server. spaceWithTwoMembers creates
 * a space, has a second user join it, and fills the fields space and otherId that each test reads
 * afterwards. EditSpace comes from the space component, built on a worker thread. The suspend
 * calls run through runBlocking with the lambda's continuation passed on, so their result or
 * ServerError comes back to the Java test.
 */
package app.spacepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;


import java.util.Collections;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.di.SpaceComponents;
import app.di.providers.Space2;
import app.login.model.ProfileManager;
import app.network.NetworkTestBase;
import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.space.usecase.EditSpace;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import network.error.ServerError;
import server.ApiServer;

/** The member page's actions (transfer the space, remove members) through EditSpace and the API server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceMembersEditTest extends NetworkTestBase {
    private Space2 space;
    private long otherId;

    /** The signed-in user makes a space; a second user joins it with its invite code. */
    private EditSpace spaceWithTwoMembers() throws Exception {
        space = createSpace("Trip");
        // The joined user's id, used as the new owner and read by both tests.
        otherId = joinAsAnotherUser(space.getSpaceId());
        SpaceContext share = new SpaceContext(SpaceContext.SpaceType.SHARE,
                String.valueOf(ProfileManager.currentUser().id), space.getSpaceId(), "");
        return Executors.newSingleThreadExecutor().submit(() -> SpaceComponents.getSpaceComponent(share).getEditSpace()).get();
    }

    @Test
    public void ownerHandsTheSpaceToAnotherMember() throws Exception {
        EditSpace editSpace = spaceWithTwoMembers();
        Space2 after = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> editSpace.transferOwner(space.getSpaceId(), otherId, c));
        assertEquals(otherId, after.getOwnerId());
    }

    @Test
    public void plainMemberCannotRemoveTheOwner() throws Exception {
        EditSpace editSpace = spaceWithTwoMembers();
        // From here on, calls go out as the second member, who does not own the space.
        AppPrefs.getInstance().setSessionToken(otherToken);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> editSpace.removeMembers(
                    space.getSpaceId(), Collections.singletonList(ProfileManager.currentUser().id), c));
            // Reached only if the server accepted the removal; otherwise runBlocking rethrows the
            // ServerError caught below.
            fail("a plain member must not remove the owner");
        } catch (ServerError e) {
            assertEquals(ApiServer.FORBIDDEN, e.getErrorCode());
        }
    }
}
