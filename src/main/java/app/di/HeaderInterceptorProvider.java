package app.di;

import v.w_2;

/**
 * Each call to get() builds a new client that has the header interceptor installed.
 */
public final class HeaderInterceptorProvider implements p.a.b {

    public final HeaderInterceptor interceptor;

    public HeaderInterceptorProvider(HeaderInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public Object get() {
        w_2.b builder = new w_2.b();
        builder.a(HeaderInterceptor::intercept);
        w_2 client = new w_2(builder);
        // Guards against a null return, because the provider contract does not allow one.
        o.t.a.i.l.d.a(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
