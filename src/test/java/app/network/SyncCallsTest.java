/*
 * Runs the sync-side calls against the local test server. LocationLoader.resolveLocations maps
 * each caller key to a location hash and each hash to a Location; it gives two empty maps when the
 * server rejects the session or cannot be reached. PassportUserSync signs a new session token in.
 * The last test swaps the analytics reporter to capture request events, then restores it before
 * checking what was recorded.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.analytics.Analytics;
import app.analytics.EventReporter;
import app.network.api.LorrirenApi;
import app.prefs.AppPrefs;
import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.domain.core.entity.Location;
import cn.lorriren.network.entity.NGetUserResponse;
import core.ext.ApiCallsKt;
import n.b.api.sync.LocationLoader;
import n.b.api.sync.LocationLoaderProvider;
import n.b.api.sync.PassportUserSync;

/** The sync-side calls: locations through HttpHelper, the passport user sync through the transport. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncCallsTest extends NetworkTestBase {

    @Test
    public void locationLoaderResolvesCoordinatesThroughTheServer() {
        // The provider's result is cast, since the test needs resolveLocations.
        LocationLoader loader = (LocationLoader) LocationLoaderProvider.INSTANCE.get();
        Map<String, LatLong> points = new HashMap<>();
        points.put("7", new LatLong(39.91, 116.39));
        // The first map goes from input key to hash, and the second from hash to Location.
        Pair<Map<String, String>, Map<String, Location>> result = loader.resolveLocations(points);
        String hash = result.first.get("7");
        Location location = result.second.get(hash);
        // The hash is the coordinates at one decimal: 39.91 becomes 39.9 and 116.39 becomes 116.4.
        assertEquals("39.9,116.4", hash);
        assertEquals(hash, location.id);
        assertEquals("中国", location.country);
    }

    @Test
    public void passportSyncSignsInANewSessionToken() {
        // A session token the server has never seen, which the sync must sign in.
        AppPrefs.getInstance().setSessionToken(UUID.randomUUID().toString());
        new PassportUserSync().syncPassportUser();
        NGetUserResponse user = ApiCallsKt.execute(LorrirenApi.getInstance().getUser());
        assertEquals(0, user.code);
        assertTrue(user.getData().getLorrirenUid() > 0);
    }

    @Test
    public void locationFailureGivesEmptyMaps() {
        // An unknown token makes the server refuse the call, which must yield empty maps rather
        // than an exception.
        AppPrefs.getInstance().setSessionToken("unknown-" + UUID.randomUUID());
        Map<String, LatLong> points = new HashMap<>();
        points.put("7", new LatLong(39.91, 116.39));
        Pair<Map<String, String>, Map<String, Location>> result = new LocationLoader().resolveLocations(points);
        assertTrue(result.first.isEmpty());
        assertTrue(result.second.isEmpty());
    }

    @Test
    public void unreachableLocationServerIsNotReportedAsSuccess() {
        List<String> requests = new ArrayList<>();
        // The previous reporter is saved so that finally can put it back for later tests.
        EventReporter was = Analytics.INSTANCE.getReporter();
        Analytics.INSTANCE.setReporter((event, params) -> {
            // Only "request" events are kept, as their parameter text.
            if (event.equals("request")) requests.add(params.toString());
        });
        try {
            LocationLoader loader = new LocationLoader();
            // The client field is replaced so that only this loader talks to the dead address.
            loader.client = new LorrirenApi("http://127.0.0.1:1"); // nothing listens there
            Map<String, LatLong> points = new HashMap<>();
            points.put("7", new LatLong(39.91, 116.39));
            assertTrue(loader.resolveLocations(points).first.isEmpty());
        } finally {
            Analytics.INSTANCE.setReporter(was);
        }
        // The failed call is reported exactly once.
        assertEquals(1, requests.size());
        // The event text is the assertion message, so a failure shows what was reported.
        assertFalse(requests.get(0), requests.get(0).contains("success"));
    }
}
