/*
 * Builds a new OkHttpClient on each get() call, with the static HeaderInterceptor.intercept
 * installed as an interceptor so that every request carries the generated headers.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class HeaderInterceptorProvider implements Factory {

    public final HeaderInterceptor interceptor;

    public HeaderInterceptorProvider(HeaderInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public Object get() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(HeaderInterceptor::intercept);
        OkHttpClient client = builder.build();
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
