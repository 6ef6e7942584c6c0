/*
 * Adapts call requests to OkHttp. newSsCall wraps each request in an OkCall, which copies its URL,
 * headers and body into an OkHttp request bound to the one client built in the constructor.
 * execute() then runs that request synchronously and returns status, headers and body text.
 * getInstance hands out a lazily created, process-wide instance, so other call paths can share
 * that client's timeouts and connection pool.
 */
package app.net.ttnet.core.base.call.client.impl;

import android.content.Context;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.SsCall;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.bootstrap.info.ProcessInfo;
import app.net.ttnet.core.base.call.CallFactory;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The regular call factory: every call goes out through one shared OkHttp client.
 * startState records how far network start-up got (0 not started, 6 ready).
 */
public class NetClient implements CallFactory {
    public static volatile int startState;
    private static volatile NetClient instance;

    public final Context context;
    public final OkHttpClient client;
    public volatile ProcessInfo processInfo;

    public NetClient(Context context) {
        this.context = context;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking over the volatile field: only the first caller's context is kept, and
     * later calls return that same instance whatever context they pass.
     */
    public static NetClient getInstance(Context context) {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient(context);
                }
            }
        }
        return instance;
    }

    public void setProcessInfo(ProcessInfo processInfo) {
        this.processInfo = processInfo;
    }

    @Override
    public SsCall newSsCall(Request request) {
        return new OkCall(client, request);
    }

    /**
     * A call carried by OkHttp; the body is read as text.
     */
    public static class OkCall implements SsCall {
        private final Request request;
        private final Call call;

        public OkCall(OkHttpClient client, Request request) {
            this.request = request;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            for (Header h : request.getHeaders()) {
                builder.addHeader(h.getName(), h.getValue());
            }
            // A request without a body sends none, and a body without a content type goes out as
            // application/octet-stream.
            RequestBody body = request.getBody() == null ? null
                    : RequestBody.create(MediaType.parse(request.getContentType() == null ? "application/octet-stream" : request.getContentType()), request.getBody());
            // The method falls back on the body: with no method set, a request with a body goes
            // out as POST and one without a body as GET. An explicit method is passed to OkHttp as
            // it is.
            String method = request.getMethod() == null ? (body == null ? "GET" : "POST") : request.getMethod();
            builder.method(method, body);
            this.call = client.newCall(builder.build());
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public SsResponse<String> execute() throws IOException {
            // try-with-resources closes the response once the body has been read into a string, so
            // the returned value holds no open connection. Each header name keeps one value from
            // response.header, which is the last one when a name repeats.
            try (Response response = call.execute()) {
                Map<String, String> headers = new LinkedHashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                return new SsResponse<>(response.code(), headers, response.body() == null ? null : response.body().string());
            }
        }

        @Override
        public void cancel() {
            call.cancel();
        }
    }
}
