/*
 * Tests the user-state and moment repositories over a per-space Room database opened for space
 * "7". setUp clears the static dbs cache before opening, and tearDown closes the database and
 * clears the cache again. Blocking reads and writes go through RoomTestSupport.io, while the
 * moment stream is watched with an RxJava TestObserver that waits for its emissions.
 */
package cn.lorriren.repository;

import static cn.lorriren.repository.RoomTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.moment.BaseMoment;
import app.moment.Moment;
import app.moment.MomentComposeType;
import app.repository.impl.MomentRepositoryImpl;
import app.util.AppContextHolder;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceRepositoriesTest {
    private SpaceDatabase db;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("7");
    }

    @After
    public void tearDown() {
        db.close();
        SpaceDatabase.dbs.clear();
    }

    @Test
    public void userStateKeepsFlagAndFilters() throws Exception {
        UserStateRepositoryImpl repo = new UserStateRepositoryImpl(db);
        // On an empty database the flag reads false and the filters read null.
        assertFalse(io(repo::isHideAssetsWhichAddedToAlbum));
        assertNull(io(repo::getAssetFilters));

        io(() -> repo.setHideAssetsWhichAddedToAlbum(true));
        io(() -> repo.setAssetFilters("video"));
        assertTrue(io(repo::isHideAssetsWhichAddedToAlbum));
        assertEquals("video", io(repo::getAssetFilters));

        // Setting the flag back to false shows the value is stored each time, not only set once.
        io(() -> repo.setHideAssetsWhichAddedToAlbum(false));
        assertFalse(io(repo::isHideAssetsWhichAddedToAlbum));
    }

    @Test
    public void momentsStreamByPriorityAndReemitOnChange() throws Exception {
        MomentRepositoryImpl repo = new MomentRepositoryImpl(db);
        io(() -> repo.insert(Collections.singletonList(moment("low", 1))));

        TestObserver<List<Moment>> observer = repo.getAllOrderByPriority().test();
        // The first emission comes from the query running on subscription; awaitCount polls every
        // 10 ms for up to 5000 ms.
        observer.awaitCount(1, TestObserver.TestWaitStrategy.SLEEP_10MS, 5000);
        assertEquals(1, observer.values().get(0).size());

        // Inserting into the moment table invalidates the query, so the stream emits a second
        // list.
        io(() -> repo.insert(Collections.singletonList(moment("high", 9))));
        observer.awaitCount(2, TestObserver.TestWaitStrategy.SLEEP_10MS, 5000);
        List<Moment> latest = observer.values().get(observer.values().size() - 1);
        // Priority 9 sorts ahead of priority 1, so the list runs from highest priority to lowest.
        assertEquals("high", latest.get(0).id);
        assertEquals("low", latest.get(1).id);
        // Disposing ends the stream before the plain reads below.
        observer.dispose();

        Moment read = io(() -> repo.get("high"));
        assertEquals(9, read.priority);
        // version and tag come from the helper's fixed values: base version 5 and tag 6.
        assertEquals(5, read.version);
        assertEquals(6, read.tag);
        assertEquals(Arrays.asList("x1", "x2"), read.assets);
        assertEquals(Collections.singletonList("gone"), read.removedAssets);
    }

    /**
     * Builds a moment whose fields other than id and priority are the same on every call, so the
     * reads in momentsStreamByPriorityAndReemitOnChange can check fixed values.
     */
    private static Moment moment(String id, int priority) {
        BaseMoment base = new BaseMoment();
        base.id = id;
        base.title = "t-" + id;
        base.version = 5;
        base.composeTypes = new MomentComposeType(new ArrayList<>(Collections.singletonList(1)));
        Moment moment = new Moment(base, priority, 10, 20);
        moment.tag = 6;
        moment.assets = Arrays.asList("x1", "x2");
        moment.removedAssets = Collections.singletonList("gone");
        return moment;
    }
}
