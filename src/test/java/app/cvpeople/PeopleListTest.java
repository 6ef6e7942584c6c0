/*
 * Builds PeopleMgr and PeopleStore by hand on a fresh space database "31", with real tag, cluster
 * and people-mark repositories and the lower-level sources stubbed by proxies. Each test inserts
 * clusters and marks on a worker thread and runs PeopleMgr's update on a worker thread as well. It
 * then reads the result from the store's people subject or back from the mark repository.
 */
package app.cvpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.asset.entry.AssetEntryMgr;
import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.asset.entry.ConfigStore;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.domain.repository.AssetExtraInfoRepository;
import app.domain.repository.AutoBackupWhiteListStore;
import app.domain.repository.ExifReader;
import app.domain.repository.ImportedPathStore;
import app.domain.repository.LocalFileAssetStore;
import app.domain.repository.LocalMediaSource;
import app.domain.repository.MediaScanner;
import app.domain.repository.PhotoLibWhiteListStore;
import app.people.People;
import app.people.PeopleCluster;
import app.people.PeopleMark;
import app.people.PeopleMgr;
import app.people.PeopleStore;
import app.people.Relation;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import cn.lorriren.domain.people.entity.ClusterCenter;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.TagRepositoryImpl;

/** The people list is built by PeopleMgr from the face clusters and people marks in the space database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeopleListTest {
    private SpaceDatabase db;
    private ClusterRepositoryImpl clusters;
    private PeopleMarkRepositoryImpl marks;
    private PeopleStore store;
    private PeopleMgr mgr;

    @SuppressWarnings("unchecked")
    public static <T> T none(Class<T> type) {
        // Stands in for any interface, answering by return type alone: false, 0, 0L, an empty
        // list, the string "none", or null for anything else. So Object's equals, hashCode and
        // toString answer false, 0 and "none".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == List.class) return Collections.emptyList();
            return r == String.class ? "none" : null;
        });
    }

    private static <T> T io(Callable<T> work) throws Exception {
        // Runs the work on a new single-thread executor and blocks on get(), so database calls
        // happen off the test thread; a failure inside comes back wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static PeopleCluster cluster(long id, float... center) {
        // A cluster with no members, given its id and a face-feature centre.
        PeopleCluster cluster = PeopleCluster.Companion.create(Collections.<Long>emptyList());
        cluster.setClusterId(id);
        cluster.setClusterCenter(new ClusterCenter(center));
        return cluster;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        // The database map is emptied here and again after close, so no entry left by another test
        // is in it when "31" is requested.
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("31");
        // The space's id 31 matches the database name.
        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 31L, "");
        AssetStore assetStore = new AssetStore(space, none(app.domain.repository.AssetStore.class), new ChangeRecorder());
        TagStore tagStore = new TagStore(assetStore, new TagRepositoryImpl(db));
        LocalEntryStore localEntries = new LocalEntryStore(
                new LocalMediaStore(none(MediaScanner.class), none(LocalMediaSource.class), ""),
                none(LocalFileAssetStore.class), none(ImportedPathStore.class), assetStore, none(ExifReader.class),
                none(AssetExtraInfoRepository.class), space);
        AssetEntryMgr entryMgr = new AssetEntryMgr(assetStore, tagStore, localEntries,
                new ConfigStore(none(PhotoLibWhiteListStore.class), none(AutoBackupWhiteListStore.class)), space);
        // PeopleMgr gets the same cluster and mark repository instances as the store, so what the
        // manager writes is what the store reads.
        clusters = new ClusterRepositoryImpl(db, entryMgr);
        marks = new PeopleMarkRepositoryImpl(db);
        store = new PeopleStore(clusters, marks, tagStore, entryMgr);
        mgr = new PeopleMgr(clusters, store, new ChangeRecorder(), entryMgr, marks);
    }

    @After
    public void tearDown() {
        db.close();
        SpaceDatabase.dbs.clear();
    }

    @Test
    public void markedPeopleClaimTheirClustersAndOtherClustersStandAlone() throws Exception {
        // Clusters 11 and 12 share the centre (1, 0) and 13 sits at (0, 1). Mark 7 lists 11 and
        // 12, and mark 8 lists 13 with status 404. The expected list is two people: Ann, and
        // cluster 13 as its own unmarked person, looked up by its cluster id.
        io(() -> clusters.insert(Arrays.asList(cluster(11, 1f, 0f), cluster(12, 1f, 0f), cluster(13, 0f, 1f))));
        io(() -> marks.insert(new PeopleMark(7L, Relation.Friend, null, "Ann",
                Collections.<ClusterCenter>emptyList(), Arrays.asList(11L, 12L), 0)));
        io(() -> marks.insert(new PeopleMark(8L, Relation.Unknown, null, "Gone",
                Collections.<ClusterCenter>emptyList(), Arrays.asList(13L), 404)));

        io(() -> { mgr.updatePeoples(); return null; });

        // blockingFirst takes the list the people subject holds once the update has run.
        List<People> people = store.getPeopleSubject().blockingFirst();
        assertEquals(2, people.size());
        assertTrue(store.findPeople(7L).isMarked());
        assertEquals(new HashSet<>(Arrays.asList(11L, 12L)), new HashSet<>(store.findPeople(7L).getClusterIds()));
        // the deleted mark (status 404) no longer claims cluster 13, which stands alone
        assertFalse(store.findPeople(13L).isMarked());
    }

    @Test
    public void markTakesOnlyClustersWhoseCenterIsCloserThanTheThreshold() throws Exception {
        // after normalising, (1, 0.6) lies 0.53 from (1, 0) and (0.2, 1) lies 1.27 away; the threshold is 0.943
        io(() -> clusters.insert(Arrays.asList(cluster(21, 1f, 0.6f), cluster(22, 0.2f, 1f))));
        // The mark carries a centre of length 2 and no clusters; normalised it is (1, 0), so only
        // its direction counts against the threshold.
        PeopleMark mark = new PeopleMark(9L, Relation.MySelf, null, "Me",
                Collections.singletonList(new ClusterCenter(new float[]{2f, 0f})), Collections.<Long>emptyList(), 0);
        io(() -> marks.insert(mark));

        io(() -> { mgr.updateClusters(mark); return null; });

        // Read back from the repository, so the check sees the clusters updateClusters stored on
        // mark 9.
        assertEquals(Collections.singletonList(21L), io(() -> marks.getPeople(9L)).clusters);
    }
}
