/*
 * Rewrites each outgoing OkHttp request so that its headers are exactly those built by
 * GenericRequestBuilder, then sends it on down the chain.
 */
package app.di;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.network2.GenericRequestBuilder;
import n.b.z.monitor.ClientException;

public class HeaderInterceptor {

    public static Response intercept(Interceptor.Chain interceptorChain) throws IOException {
        Request.Builder builder = interceptorChain.request().newBuilder();
        Map<String, String> headers;
        // ClientException is rethrown as IOException because intercept may only throw IOException,
        // so the call fails through OkHttp's normal error path.
        try {
          headers = GenericRequestBuilder.getInstance().buildHeaders();
        } catch (ClientException e) {
          e.printStackTrace();
          throw new IOException(e.getMessage());
        }
        // Headers.of takes a flat name, value, name, value array, so a map {" X-A ": "1 "} becomes
        // ["X-A", "1"] after trimming.
        String[] namesAndValues = new String[headers.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Headers cannot be null");
            }
            String name = entry.getKey().trim();
            String value = entry.getValue().trim();
            // indexOf(0) finds a NUL character; an empty trimmed name, or a NUL in either the name
            // or the value, is rejected.
            if (name.length() == 0 || name.indexOf(0) != -1 || value.indexOf(0) != -1) {
                throw new IllegalArgumentException("Unexpected header: " + name + ": " + value);
            }
            namesAndValues[i] = name;
            namesAndValues[i + 1] = value;
            i += 2;
        }
        // headers() replaces every header the original request carried.
        builder.headers(Headers.of(namesAndValues));
        return interceptorChain.proceed(builder.build());
    }
}
