/*
 * Holds a lazily created singleton OkHttpClient. Its interceptor adds a session token header and a
 * bearer Authorization header to every outgoing request.
 */
package app.network;

import app.prefs.AppPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ClientHolder {
    public static ClientHolder instance;
    public OkHttpClient client;

    public ClientHolder() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Both tokens are read from AppPrefs on each request, not when the client is built, so a
        // token stored later is used by the next call.
        clientBuilder.addInterceptor(chain -> {
                    Request oriRequest = chain.request();
                    if (oriRequest == null) {
                        throw null;
                    }
                    Request.Builder requestBuilder = oriRequest.newBuilder();

                    String token = AppPrefs.getInstance().getSessionToken();
                    requestBuilder.addHeader("x-lorriren-token", token);

                    String accessToken = AppPrefs.getInstance().getAccessToken();
                    requestBuilder.addHeader("Authorization", "Bearer " + accessToken);
                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                });

        client = clientBuilder.build();
    }

    /**
     * Same double-checked locking as CrashParamsHolder.getInstance: all callers share one client
     * and its connection pool.
     */
    public static ClientHolder getInstance() {
        if (instance == null) {
            synchronized (ClientHolder.class) {
                if (instance == null) {
                    instance = new ClientHolder();
                }
            }
        }

        return instance;
    }
}
