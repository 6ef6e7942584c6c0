// Stand-in for the router SDK, which can't be had here: it keeps the context and interceptors it is given.
package sdk.router;

import android.content.Context;

import java.util.List;

public class RouterManager {
    public static class Holder {
        public static final RouterManager INSTANCE = new RouterManager();
    }

    public Context context;
    public final Loader loader = new Loader();
    public final InterceptorHolder interceptorHolder = new InterceptorHolder();
    public Object defaultInterceptor;

    public static class Loader {
        /** Reads the generated route mappings (com.bytedance.router.SmartRouter). */
        public void init(Context context, Object config, RouterInitCallback callback) {
            com.bytedance.router.SmartRouter.routes();
        }
    }

    public static class InterceptorHolder {
        public List<Object> interceptors;
    }
}
