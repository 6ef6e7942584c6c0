/*
 * Runs one moment template against a temporary moment database and checks the single moment it
 * produces. Three assets go into the database first, on a worker thread. The template's SQL then
 * copies only the cat-tagged rows into momentAssetTable and lists their asset ids in creation
 * order, with the city as group key. Its last query supplies the moment's id, title, subtitle and
 * compose types as constants. TemplateExecutor runs the template, again off the main thread, with
 * an AssetStore whose repository holds nothing.
 */
package app.searchmoment;

import static org.junit.Assert.assertEquals;


import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.moment.AssetInfo;
import app.moment.Moment;
import app.moment.MomentConfig;
import app.moment.TemplateExecutor;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;
import moment.db.MomentQueryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MomentTemplateTest {

    /**
     * Repository stub: every read returns an empty list or null and every write reports nothing
     * done, so the AssetStore built on it holds no assets.
     */
    static class NoAssets implements app.domain.repository.AssetStore {
        public List<Asset> getAssetByPage(int offset, int limit) { return Collections.emptyList(); }
        public int updateBatch(Collection<Asset> assets) { return 0; }
        public List<Long> upsert(List<Asset> asset) { return Collections.emptyList(); }
        public List<Long> insertLocations(List<Location> locations) { return Collections.emptyList(); }
        public List<Location> getAllLocations() { return Collections.emptyList(); }
        public String getAssetIdByCloudId(long cloudId) { return null; }
    }

    /**
     * Builds one JPEG moment asset whose creation time is the given epoch milliseconds in the zone
     * at offset zero; cat decides whether the hasTagCat = 1 filter keeps it.
     */
    private static AssetInfo asset(String id, long time, boolean cat, String city) {
        AssetInfo info = new AssetInfo();
        info.assetId = id;
        info.mime = "image/jpeg";
        info.creationTime = Instant.ofEpochMilli(time).atZone(ZoneId.of("+0"));
        info.hasTagCat = cat;
        info.city = city;
        return info;
    }

    @Test
    public void templateGroupsTheMatchingAssetsIntoOneMoment() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // a fresh temporary moment database: an earlier test's moment run may have left its tables
        cn.lorriren.moment.domain.sqldb.MomentTempDatabase.INSTANCE = null;
        MomentQueryHelper helper = new MomentQueryHelper();
        // get() blocks until the insert is done and rethrows its failure, so the rows exist before
        // the template runs.
        Executors.newSingleThreadExecutor().submit(() -> helper.database.momentAssetDao().insert(Arrays.asList(
                asset("c2", 2000L, true, "Hangzhou"), asset("d1", 1500L, false, "Hangzhou"),
                asset("c1", 1000L, true, "Suzhou")))).get();
        MomentConfig template = new MomentConfig(
                "CREATE TABLE momentAssetTable AS SELECT * FROM MomentAsset WHERE hasTagCat = 1", null,
                "SELECT assetId, city AS groupKey FROM momentAssetTable ORDER BY creationTime",
                "SELECT 'cats' AS id, 1 AS type, 'Cats' AS title, '2020-01-01' AS subTitle, '1, 2' AS composeType",
                null, 5, 3, 10, 10, 1, "Cats of ${date_start}", 0);
        AssetStore assetStore = new AssetStore(
                new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, ""), new NoAssets(), new ChangeRecorder());

        // Room refuses queries on the main thread
        List<Moment> moments = Executors.newSingleThreadExecutor()
                .submit(() -> new TemplateExecutor(helper, assetStore).execute(template)).get();

        assertEquals(1, moments.size());
        Moment moment = moments.get(0);
        assertEquals("cats", moment.id);
        // d1 has no cat tag, so the filter drops it; c1 (1000 ms) comes before c2 (2000 ms) by
        // ORDER BY creationTime, even though their cities differ.
        assertEquals(Arrays.asList("c1", "c2"), moment.assets);
        // The test expects ${date_start} in the title template to be filled with the subTitle
        // value '2020-01-01'.
        assertEquals("Cats of 2020-01-01", moment.briefTitle);
        // The composeType column's '1, 2' is expected back as the integers 1 and 2.
        assertEquals(Arrays.asList(1, 2), moment.composeTypes.composeTypes);
    }
}
