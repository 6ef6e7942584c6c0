/*
 * Checks TagAlbumUseCase against a real AssetStore and TagStore whose repositories write nothing.
 * Album membership therefore lives only in the stores' memory. Two assets are saved, both are
 * added to tag 500, then one is removed. The test expects the tag's id set and the asset's own
 * tags to follow each change.
 */
package app.album.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.TagStore;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.domain.core.entity.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Album membership: TagAlbumUseCase puts assets into an album tag and takes them out again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetAlbumTagAlbumTest {

    /**
     * Repository with no backing storage: updateBatch reports every asset as updated, upsert
     * returns no ids, and queries come back empty or null.
     */
    static class AssetRepo implements app.domain.repository.AssetStore {
        public List<Asset> getAssetByPage(int offset, int limit) { return Collections.emptyList(); }
        public int updateBatch(Collection<Asset> assets) { return assets.size(); }
        public List<Long> upsert(List<Asset> assets) { return new ArrayList<>(); }
        public List<Long> insertLocations(List<Location> locations) { return Collections.emptyList(); }
        public List<Location> getAllLocations() { return Collections.emptyList(); }
        public String getAssetIdByCloudId(long cloudId) { return null; }
    }

    /**
     * Every write is ignored, so tags and memberships are kept only by TagStore itself.
     */
    static class TagRepo implements app.domain.repository.TagStore {
        public void insertTag(Tag tag) { }
        public void insertTags(List<Tag> tags) { }
        public void deleteTag(long id) { }
        public List<Tag> getAllTags() { return Collections.emptyList(); }
    }

    /**
     * Builds an asset differing only by localId; every other constructor value is a fixed
     * placeholder.
     */
    private static Asset asset(String localId) {
        return new Asset(localId, 0L, (byte) 1, 10L, 100L, 0, 0, 0, (byte) 1, 0, 0, 0, 0, null,
                new long[0], new long[0], (byte) 1, null, 0);
    }

    @Test
    public void addThenRemoveAssetsOfAnAlbum() {
        AssetStore assets = new AssetStore(
                new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, ""), new AssetRepo(), new ChangeRecorder());
        // The saved assets must be in the AssetStore before TagStore and the use case are built on
        // it.
        assets.saveAssets(Arrays.asList(asset("a"), asset("b")), true);
        TagStore tags = new TagStore(assets, new TagRepo());
        TagAlbumUseCase useCase = new TagAlbumUseCase(tags);

        // Tag 500 is never inserted through TagRepo; adding both ids must still succeed and list 2
        // members.
        assertTrue(useCase.addAssetsToTag(500L, Arrays.asList("a", "b")).blockingGet());
        assertEquals(2, tags.getAssetLocalIds(500L).size());
        assertTrue(assets.getAsset("a", false).hasTag(500L));

        // After removing "a", the tag's members must be exactly the set {"b"}.
        assertTrue(useCase.removeAssetsFromTag(500L, Collections.singletonList("a")).blockingGet());
        assertEquals(Collections.singleton("b"), tags.getAssetLocalIds(500L));
    }
}
