/*
 * Checks the headers WebActivity sends when it loads its link. The session token goes in
 * "x-lorriren-token" when the link is on the app's API host, it is left out for another host, and
 * NoSessionWebActivity sends no headers. Robolectric's ShadowWebView records the last URL and
 * headers each page loads.
 */
package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import app.prefs.AppPrefs;
import app.space.SpaceContext;
import app.util.AppContextHolder;
import cn.lorriren.presentation.ui.NoSessionWebActivity;
import cn.lorriren.presentation.ui.WebActivity;

/** The web page opens its link with the session headers; the no-session page sends none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPagesTest {
    /**
     * On the same loopback host as the API host set in signedIn, so by default it counts as the
     * app's own host.
     */
    private static final String URL = "http://127.0.0.1/help";

    @Before
    public void signedIn() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        // The held AppPrefs is dropped before each test, so a token or host set by one test does
        // not stay for the next.
        AppPrefs.instance = null;
        AppPrefs.getInstance().setSessionToken("token-1");
        // The app's own API host, as the start points it at the local server.
        AppPrefs.getInstance().setApiHost("http://127.0.0.1:8080");
    }

    private ShadowWebView open(Class<? extends WebActivity> page) {
        // The link goes in the intent's data, and the page also needs a space_context extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .setData(Uri.parse(URL))
                .putExtra("space_context", new SpaceContext(SpaceContext.SpaceType.values()[0], "u", 1L, ""));
        WebActivity activity = Robolectric.buildActivity(page, intent).setup().get();
        // The shadow is returned so the tests can read what the page's WebView loaded.
        return shadowOf(activity.getWebView());
    }

    @Test
    public void webPageSendsTheSessionToken() {
        ShadowWebView web = open(WebActivity.class);
        assertEquals(URL, web.getLastLoadedUrl());
        // The token set in signedIn goes out under this header name.
        assertEquals("token-1", web.getLastAdditionalHttpHeaders().get("x-lorriren-token"));
    }

    @Test
    public void webPageOffTheAppsHostsGetsNoSessionToken() {
        // With the API host moved elsewhere, the loopback link is no longer on the app's host.
        AppPrefs.getInstance().setApiHost("https://api.gallery.example");
        ShadowWebView web = open(WebActivity.class);
        assertEquals(URL, web.getLastLoadedUrl());
        assertNull(web.getLastAdditionalHttpHeaders().get("x-lorriren-token"));
    }

    @Test
    public void noSessionPageSendsNoHeaders() {
        ShadowWebView web = open(NoSessionWebActivity.class);
        assertEquals(URL, web.getLastLoadedUrl());
        // Not just the token: the header map must be empty.
        assertTrue(web.getLastAdditionalHttpHeaders().isEmpty());
    }
}
