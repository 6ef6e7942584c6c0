/*
 * Checks the spaces use cases against the API server. CreateSpace makes a space from a name padded
 * with spaces, the result is saved in the "spaces" database, and GetSpaces must read it back with
 * the name trimmed. A like of an activity id that does not exist must surface the server's
 * not-found code. Both tests get their SpaceRemoteDataSource from remote().
 */
package app.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.di.modules.factories.SpaceRemoteDataSource;
import app.di.providers.Space2;
import app.network.NetworkTestBase;
import app.space.SpaceContext;
import app.space.usecase.CreateSpace;
import app.space.usecase.GetSpaces;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import network.error.ServerError;
import server.ApiServer;

/** A shared space made through the app's use cases against the API server, and a refused like. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpacesTest extends NetworkTestBase {

    /**
     * The domain store's reads give empty lists, updateBatch gives 0 and getAssetIdByCloudId gives
     * null, so nothing local feeds the remote source; the context uses the first SpaceType
     * constant with user "u".
     */
    private SpaceRemoteDataSource remote() {
        app.domain.repository.AssetStore none = new app.domain.repository.AssetStore() {
            public List<Asset> getAssetByPage(int offset, int limit) { return Collections.emptyList(); }
            public int updateBatch(java.util.Collection<Asset> assets) { return 0; }
            public List<Long> upsert(List<Asset> asset) { return Collections.emptyList(); }
            public List<Long> insertLocations(List<Location> locations) { return Collections.emptyList(); }
            public List<Location> getAllLocations() { return Collections.emptyList(); }
            public String getAssetIdByCloudId(long cloudId) { return null; }
        };
        return new SpaceRemoteDataSource(new AssetStore(new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, ""), none, new ChangeRecorder()));
    }

    @Test
    public void createdSpaceIsListedWithItsTrimmedNameAndOwner() throws Exception {
        // Java calls the suspend create inside runBlocking by passing the block's continuation c
        // as its last argument; the name has two spaces on each side.
        Space2 created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new CreateSpace(remote()).create("  Trip  ", c));
        SpaceDatabase.dbs.clear();
        SpaceRepositoryImpl spaces = new SpaceRepositoryImpl(SpaceDatabase.getDatabase("spaces"));
        // as the sync does after a create: stored off the main thread
        Executors.newSingleThreadExecutor().submit(() -> spaces.saveSpaces(Collections.singletonList(created))).get();

        List<Space2> listed = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new GetSpaces(spaces).getSpaces(c));
        // The stored space must come back as the only one, with the same id and its name trimmed
        // from "  Trip  " to "Trip".
        assertEquals(1, listed.size());
        assertEquals(created.getSpaceId(), listed.get(0).getSpaceId());
        assertEquals("Trip", listed.get(0).getName());
        assertEquals("", listed.get(0).getNickname()); // the caller set no nickname of its own in it
        assertEquals(1, listed.get(0).getType()); // member_num: the creator
    }

    @Test
    public void likeOfAMissingActivityFailsWithTheServersCode() {
        SpaceRemoteDataSource remote = remote();
        Space2 space = remote.createSpace("Likes");
        try {
            // No activity was posted in the new space, so the server must refuse this like;
            // reaching fail means it was accepted.
            remote.likeActivity(space.getSpaceId(), 987654321L);
            fail("a like of a missing activity must not pass");
        } catch (ServerError e) {
            // The error must carry ApiServer.NOT_FOUND and name the missing id in its message.
            assertEquals(ApiServer.NOT_FOUND, e.getErrorCode());
            assertTrue(e.getMessage(), e.getMessage().contains("987654321"));
        }
    }
}
