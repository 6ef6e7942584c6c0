/*
 * Lazily builds one shared OkHttpClient and hands it out. The client's first interceptor copies
 * the headers from GenericRequestBuilder onto every request, and any interceptors queued in
 * interceptors are appended after it. getClient() uses double-checked locking on the volatile
 * field, so concurrent first callers end up with a single client. Queued interceptors are read
 * only by buildClient(), so they must be added before the first getClient() call.
 */
package app.asset.glide;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network2.GenericRequestBuilder;
import n.b.z.monitor.ClientException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientHolder {
    public static volatile OkHttpClient client;
    /**
     * Copy-on-write lets code add interceptors while buildClient iterates; after a build that
     * consumed a non-empty list, the field is null.
     */
    public static List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = buildClient();
                }
            }
        }
        return client;
    }

    public static OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request origin = chain.request();
            Request.Builder builder1 = origin.newBuilder();
            try {
                // Headers are rebuilt on every request rather than once per client, so changes in
                // GenericRequestBuilder apply to later calls.
                Map<String, String> headers = GenericRequestBuilder.getInstance().buildHeaders();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder1.addHeader(entry.getKey(), entry.getValue());
                }
            } catch (ClientException e) {
                e.printStackTrace();
                // Rethrowing as IOException makes OkHttp fail the call instead of sending it
                // without the headers.
                throw new IOException(e.getMessage());
            }
            return chain.proceed(builder1.build());
        });
        if (!interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            // Clearing and nulling makes the queue one-shot, so registrations made after this
            // build never reach the client.
            interceptors.clear();
            interceptors = null;
        }
        return builder.build();
    }
}
