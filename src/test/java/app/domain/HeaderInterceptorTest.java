package app.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import app.di.HeaderInterceptorProvider;
import app.prefs.AppPrefs;
import app.util.AppContextHolder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's OkHttp client from the DI provider: every request leaves with the app's own headers
 * (session token, device id) in place of what the caller set.
 */
@RunWith(RobolectricTestRunner.class)
// App (the manifest's application) is not in the build yet: a plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class HeaderInterceptorTest {

    @Test
    public void requestsCarryTheSessionHeaders() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        AppPrefs.getInstance().setSourceFrom("1");
        AppPrefs.getInstance().setSessionToken("session-1");
        AppPrefs.getInstance().setDeviceId("device-1");
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = ((OkHttpClient) new HeaderInterceptorProvider(null).get()).newBuilder()
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();

        client.newCall(new Request.Builder().url("http://127.0.0.1/v3/GetSpacePreview")
                .header("X-Caller", "mine").build()).execute().close();

        assertEquals("session-1", sent.get().header("x-lorriren-token"));
        assertEquals("device-1", sent.get().header("x-device-id"));
        assertEquals("1", sent.get().header("x-ttnet-enabled"));
        assertNull(sent.get().header("X-Caller"));
    }
}
