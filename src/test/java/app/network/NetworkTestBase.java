package app.network;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.network.api.ApiBean;
import app.network.api.ApiBuilderFactory;
import app.network.api.LorrirenApi;
import app.network2.NetworkClient;
import app.network2.client.DefaultNetworkClient;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import cn.lorriren.network.response.NResponse;
import core.ext.ApiCallsKt;
import server.ApiServer;

/**
 * Points the app's prefs at the local API server and signs in a fresh user through the passport
 * sync call, as the app does after a passport login.
 */
public abstract class NetworkTestBase {
    protected String baseUrl;
    protected String token;

    @Before
    public void signIn() {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        AppPrefs.instance = null;
        baseUrl = ApiServer.start();
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setApiHost(baseUrl);
        prefs.setResourceHost(baseUrl);
        prefs.setSourceFrom("1");
        token = UUID.randomUUID().toString();
        prefs.setSessionToken(token);
        DefaultNetworkClient.install();
        NResponse synced = ApiCallsKt.execute(post("/sf/${sourceFrom}/v4/SyncPassportUser", new Object(), NResponse.class));
        if (synced.code != 0) throw new AssertionError(synced);
    }

    protected static <T> ApiBean<T> post(String path, Object body, Class<T> cls) {
        ApiBuilderFactory.RequestBuilder builder = LorrirenApi.getInstance().httpClient.newBuilder();
        builder.setRequestMethod(ApiBean.RequestMethod.POST);
        builder.appendPath(path);
        builder.setBody(body);
        return builder.build(cls);
    }

    protected static NetworkClient client() {
        return NetworkClient.instance;
    }
}
