/*
 * Supplies calls for the default call path. Each DefaultCall is an inner instance tied to its
 * factory's context, and it passes request, execute and cancel through to an OkCall on the shared
 * NetClient client, so both paths share timeouts and the connection pool.
 */
package app.net.ttnet.core.base.call.defaults.impl;

import android.content.Context;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.SsCall;

import java.io.IOException;

import app.net.ttnet.core.base.call.client.impl.NetClient;

/**
 * The default call path of the network stack; its calls are carried like NetClient's.
 */
public class RequestFactory {
    public final Context context;

    public RequestFactory(Context context) {
        this.context = context;
    }

    public static RequestFactory create(Context context) {
        return new RequestFactory(context);
    }

    public class DefaultCall implements SsCall {
        private final SsCall call;

        public DefaultCall(Request request) {
            // The context reaches NetClient.getInstance, which uses it only if no NetClient exists
            // yet.
            this.call = new NetClient.OkCall(NetClient.getInstance(context).client, request);
        }

        @Override
        public Request request() {
            return call.request();
        }

        @Override
        public SsResponse<String> execute() throws IOException {
            return call.execute();
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
