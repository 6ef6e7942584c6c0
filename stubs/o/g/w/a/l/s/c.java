package o.g.w.a.l.s;

import android.app.Activity;
import android.content.Intent;

import o.g.w.a.l.r.e;
import o.g.w.a.l.r.f;

/**
 * Stands in for the passport SDK's service registry (not published): {@link #a} gives the
 * implementation of a service interface, here the QQ and WeChat auth services, which reach no app
 * (see {@link e} and {@link f}); null for any other service.
 */
public final class c {
    private static final e QQ = (activity, scope, callback) -> (requestCode, resultCode, data) -> { };
    private static final f WEIXIN = (scope, state, callback) -> { };

    private c() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> service) {
        if (service == e.class) return (T) QQ;
        if (service == f.class) return (T) WEIXIN;
        return null;
    }
}
