package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.di.providers.ProviderFactory;
import app.di.providers.Space2;
import app.di.providers.SpaceMember;
import app.di.providers.SpaceMemberStore;
import app.space.repository.SpaceMemberRepository;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.Exif;
import cn.lorriren.domain.core.entity.MimeType;
import io.reactivex.Observable;
import service.proxy.cache.ServiceCache;

/**
 * Domain rules and DI wiring of the data layer that the space list, the member views and the
 * photo details rely on.
 */
@RunWith(RobolectricTestRunner.class)
// App (the manifest's application) is not in the build yet: a plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class DomainDiTest {

    private static SpaceMember member(long userId, String nickname, int level) {
        return new SpaceMember(userId, nickname, level, "", 0L, false, 0);
    }

    private static Space2 space(long id, boolean pinned, long topTime, long lastActiveAt) {
        return new Space2(id, 1L, "s" + id, "n", 1, 0, null, 0L, false, pinned, topTime, false, 0, 0, 0, 0,
                0L, lastActiveAt, 10, 0, Collections.<Long>emptyList());
    }

    /** The member store the DI factory builds is filled from the member repository, keyed by user id. */
    @Test
    public void memberStoreFromFactoryLoadsMembersByUserId() throws InterruptedException {
        final List<SpaceMember> rows = Arrays.asList(member(7L, "a", 1), member(9L, "b", 2), member(7L, "c", 3));
        SpaceMemberRepository repository = new SpaceMemberRepository() {
            @Override public List<SpaceMember> getSpaceMembers() { return rows; }
            @Override public void saveMembers(List<SpaceMember> members) { }
            @Override public Observable<Integer> membersChange() { return Observable.just(0); }
        };
        SpaceMemberStore store = (SpaceMemberStore) new ProviderFactory(() -> repository).get();
        assertSame(repository, store.getRemoteRepository());
        // filled in the background
        for (int i = 0; i < 1000 && store.getCache().size() < 2; i++) {
            Thread.sleep(20L);
        }
        assertEquals(2, store.getCache().size());
        // the later row for a repeated user wins
        assertEquals("c", store.getCache().get(7L).getNickname());
        assertEquals("b", store.getCache().get(9L).getNickname());
    }

    /** Spaces list order: pinned first (newest pin first), then the rest by last activity, newest first. */
    @Test
    public void spacesSortPinnedFirstThenByActivity() {
        List<Space2> spaces = new ArrayList<>(Arrays.asList(
                space(1, false, 0, 100), space(2, true, 5, 0), space(3, false, 0, 300), space(4, true, 9, 0)));
        Collections.sort(spaces);
        List<Long> ids = new ArrayList<>();
        for (Space2 s : spaces) {
            ids.add(s.getSpaceId());
        }
        assertEquals(Arrays.asList(4L, 2L, 3L, 1L), ids);
    }

    /** A space active today sorts before one last active a month ago. */
    @Test
    public void spaceActiveTodaySortsBeforeOneActiveAMonthAgo() {
        long today = 1714557600000L;
        List<Space2> spaces = new ArrayList<>(Arrays.asList(space(1, false, 0, today - 30L * 86400000L), space(2, false, 0, today)));
        Collections.sort(spaces);
        assertEquals(2L, spaces.get(0).getSpaceId());
    }

    /** Cloud details land in the asset's extra info, and its CV info never becomes null. */
    @Test
    public void extraInfoTakesCloudDetailsAndKeepsCvInfo() {
        Exif exif = new Exif("maker", "model", 1.8, "1/100", 200L, 4.2);
        AssetExtraInfo info = new AssetExtraInfo("a1").attachCloud(exif, "/sdcard/DCIM/a.jpg", 30.5, 120.25, 42L, 3, 4, 5);
        assertSame(exif, info.getExif());
        assertEquals(42L, info.getCreator());
        assertEquals(3, info.getCvInfo().getCloudFaceFeatureVersion());
        assertEquals(4, info.getCvInfo().getCloudC1Version());
        assertEquals(5, info.getCvInfo().getCloudOcrVersion());
        assertEquals(120.25, info.getLongitude(), 0.0);
        info.setCvInfo(null);
        assertNotNull(info.getCvInfo());
        assertTrue(new Exif(null, "", 0, null, 0L, 0).isEmpty());
    }

    /** The photo details name a file's format from its mime type; an unlisted or empty mime names none. */
    @Test
    public void formatNamedByMimeType() {
        assertEquals("PNG", MimeType.getFormatByMime("image/png"));
        assertEquals("mp4", MimeType.getFormatByMime("video/mp4"));
        assertEquals("", MimeType.getFormatByMime("image/heic"));
        assertEquals("", MimeType.getFormatByMime(null));
    }

    public interface Greeter { String hello(); }

    /** A registered factory is used once, its instance is kept and the waiting listener hears of it once. */
    @Test
    public void serviceCacheBuildsFromFactoryOnceAndNotifies() {
        final List<Object> heard = new ArrayList<>();
        ServiceCache.listeners.put(Greeter.class, heard::add);
        ServiceCache.factories.put(Greeter.class, () -> (Greeter) () -> "hi");
        Greeter first = ServiceCache.getService(Greeter.class);
        assertEquals("hi", first.hello());
        assertSame(first, ServiceCache.getService(Greeter.class));
        assertEquals(Collections.singletonList(first), heard);
        assertTrue(ServiceCache.factories.isEmpty());
    }

    /** With no factory, the service comes from its generated "__ServiceProxy" class; with neither, null. */
    @Test
    public void serviceCacheFallsBackToGeneratedProxy() {
        ProxiedService service = ServiceCache.getService(ProxiedService.class);
        assertNotNull(service);
        assertSame(service, ServiceCache.getService(ProxiedService.class));
        assertNull(ServiceCache.getService(Runnable.class));
    }
}
