/*
 * Checks AssetStore.saveAssets against a recording repository: a first save with the flag true,
 * then a save with false that repeats one known asset and adds one new one. Only the new asset
 * should reach the repository the second time. Listing puts the later generatedAt first and
 * returns the very instances that the single lookup returns.
 */
package app.asset.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetEntryStoresTest {

    /**
     * Recording repository, also used by AssetAlbumLocalEntryTest; upsert keeps every asset it
     * gets and answers id 1 for each, one id per input.
     */
    static class Repo implements app.domain.repository.AssetStore {
        final List<Asset> upserted = new ArrayList<>();
        public List<Asset> getAssetByPage(int offset, int limit) { return Collections.emptyList(); }
        public int updateBatch(Collection<Asset> assets) { return assets.size(); }
        public List<Long> upsert(List<Asset> asset) {
            upserted.addAll(asset);
            List<Long> ids = new ArrayList<>();
            for (Asset a : asset) ids.add(1L);
            return ids;
        }
        public List<Long> insertLocations(List<Location> locations) { return Collections.emptyList(); }
        public List<Location> getAllLocations() { return Collections.emptyList(); }
        public String getAssetIdByCloudId(long cloudId) { return null; }
    }

    /**
     * Builds an asset whose only varying fields are the local id and the generatedAt argument;
     * every other field is zero, null or empty.
     */
    private static Asset asset(String localId, long generatedAt) {
        return new Asset(localId, 0L, (byte) 0, 0L, generatedAt, 0, 0, 0, (byte) 0, 0, 0, 0, 0, null,
                new long[0], new long[0], (byte) 0, null, 0);
    }

    @Test
    public void saveAssetsWithoutSaveAllUpsertsOnlyNewAssetsAndListsNewestFirst() {
        Repo repo = new Repo();
        AssetStore store = new AssetStore(
                new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, ""), repo, new ChangeRecorder());
        store.saveAssets(Arrays.asList(asset("a", 100L)), true);
        // a is already saved, so with the flag false only b is expected to reach the repository,
        // making two upserts in all with b second.
        store.saveAssets(Arrays.asList(asset("a", 100L), asset("b", 200L)), false);

        assertEquals(2, repo.upserted.size());
        assertEquals("b", repo.upserted.get(1).localId);
        List<Asset> listed = store.getAssets(false);
        assertEquals(2, listed.size());
        // b, generated at 200, lists ahead of a at 100.
        assertEquals("b", listed.get(0).localId);
        assertSame(store.getAsset("b", false), listed.get(0));
    }
}
