// Stand-in for the image SDK's shared OkHttp client (core.image.AppOkHttpClient), which can't be
// had here: interceptors added before the client is built go into it.
package core.image;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class AppOkHttpClient {
    public static volatile OkHttpClient client;
    public static final List<Interceptor> interceptors = new ArrayList<>();

    private AppOkHttpClient() {
    }
}
