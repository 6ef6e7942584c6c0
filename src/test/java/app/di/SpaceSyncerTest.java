/*
 * Feeds one parsed get-updates page of a shared space through SpaceSyncer against a real
 * Room-backed SpaceDatabase. It then checks the stored space row, the member store's cache and the
 * member table. The asset store is a dynamic proxy that returns null from every call, so only the
 * space and member paths do real work. Every database call runs on a fresh single-thread executor,
 * with get() blocking until it finishes.
 */
package app.di;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.lang.reflect.Proxy;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRecorder;
import app.di.modules.factories.SpaceSyncer;
import app.di.providers.SpaceMemberStore;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import app.util.JsonUtils;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;

/** A pulled page of a shared space reaches the local space table and member cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceSyncerTest {
    /**
     * Database under key "41", matching the space id used below; opened in setUp and closed in
     * tearDown.
     */
    private SpaceDatabase db;

    @Before
    public void setUp() {
        // The static context holder must point at this test's application before any database
        // opens.
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // getDatabase would otherwise hand back an instance cached by an earlier test.
        SpaceDatabase.dbs.clear();
        db = SpaceDatabase.getDatabase("41");
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void pulledSpaceAndMembersAreSavedAndCached() throws Exception {
        SpaceContext space = new SpaceContext(SpaceContext.SpaceType.SHARE, "u", 41L, "");
        // Every proxied method returns null; a method with a primitive return type would throw
        // NullPointerException on unboxing if the syncer called it.
        app.domain.repository.AssetStore assets = (app.domain.repository.AssetStore) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{app.domain.repository.AssetStore.class}, (p, m, a) -> null);
        SpaceRepositoryImpl spaces = new SpaceRepositoryImpl(db);
        // The page holds space 41, owned by user 5 and named Trip, with one member: user 5,
        // nickname Ann, level 3.
        NGetUpdatesResponse page = JsonUtils.fromJson("{\"code\":0,\"data\":{\"space_data\":{"
                + "\"space\":{\"id\":41,\"owner_id\":5,\"name\":\"Trip\"},"
                + "\"member_list\":[{\"user_id\":5,\"nickname\":\"Ann\",\"level\":3}]}}}", NGetUpdatesResponse.class);

        SpaceMemberStore members = Executors.newSingleThreadExecutor().submit(() -> {
            SpaceMemberStore store = new SpaceMemberStore(new SpaceMemberRepositoryImpl(db));
            new SpaceSyncer(space, store, spaces, new AssetStore(space, assets, new ChangeRecorder())).onChangedWith(page);
            return store;
        }).get();

        assertEquals("Trip", Executors.newSingleThreadExecutor().submit(() -> spaces.getSpace(41L).getName()).get());
        // The cache is keyed by user id, so Ann sits under 5.
        assertEquals("Ann", members.getCache().get(5L).getNickname());
        // Exactly one member row is written, the page's single member.
        assertEquals(1, Executors.newSingleThreadExecutor()
                .submit(() -> new SpaceMemberRepositoryImpl(db).getSpaceMembers().size()).get().intValue());
    }
}
