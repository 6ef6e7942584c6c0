package app.auth;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.network2.client.DefaultNetworkClient;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import server.ApiServer;

/** Points the app's prefs at the local API server; no one is signed in. */
public abstract class SignInTestBase {
    @Before
    public void pointAtServer() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
        String baseUrl = ApiServer.start();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setApiHost(baseUrl);
        prefs.setResourceHost(baseUrl);
        prefs.setSourceFrom("1");
        DefaultNetworkClient.install();
    }
}
