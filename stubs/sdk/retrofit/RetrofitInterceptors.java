// Stand-in for the TTNet Retrofit interceptor list (sdk.retrofit.RetrofitInterceptors), which
// can't be had here: keeps the interceptors added.
package sdk.retrofit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bytedance.retrofit2.intercept.Interceptor;

public final class RetrofitInterceptors {
    public static final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    private RetrofitInterceptors() {
    }

    public static void add(Interceptor interceptor) {
        interceptors.add(interceptor);
    }
}
