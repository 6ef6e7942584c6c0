/*
 * Implements the NetworkClient operations over OkHttp, all running synchronously on the calling
 * thread. Each method builds a request with request (the URL plus non-null headers) and hands it,
 * with an optional body, to call. call runs the request and turns failures into NetworkException.
 * The caller then reads the response as text or as bytes and closes it in both cases. Plain GETs
 * go through getRaw, which fetch and fetchRaw also use. The post variants differ only in how they
 * encode the body.
 */
package app.network2.client;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network2.ApiMarker;
import app.network2.FileBody;
import app.network2.NetworkClient;
import app.network2.NetworkException;
import app.util.JsonUtils;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The app's network client over OkHttp: what NetworkClient.instance is set to once the network is
 * set up. Headers are sent as given; a non-2xx answer or an I/O failure becomes a
 * NetworkException (HTTP status, or -1 for a failure without one). A request carrying
 * X-HTTP-Method-Override is sent with that method.
 */
public class DefaultNetworkClient extends NetworkClient {
    public final OkHttpClient client;

    public DefaultNetworkClient() {
        this(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build());
    }

    public DefaultNetworkClient(OkHttpClient client) {
        this.client = client;
    }

    /** Installs this client as the shared one unless one of this kind is there already. */
    public static NetworkClient install() {
        // null fails instanceof, so the first call always installs a client. An existing
        // DefaultNetworkClient, including one built around a custom OkHttpClient, is kept, and any
        // other kind is replaced.
        if (!(NetworkClient.instance instanceof DefaultNetworkClient)) {
            NetworkClient.instance = new DefaultNetworkClient();
        }
        return NetworkClient.instance;
    }

    /**
     * header() replaces rather than appends, so each name carries one value. Entries with a null
     * key or value are skipped, because OkHttp rejects null header names and values.
     */
    private Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        return builder;
    }

    /**
     * A body switches the method from GET to POST, or to the X-HTTP-Method-Override value if the
     * headers have one; with a PUT override, for example, a PUT is sent with that body. Without a
     * body, the builder keeps the method its caller set.
     */
    private Response call(Request.Builder builder, RequestBody body, Map<String, String> headers) throws NetworkException {
        if (body != null) {
            String method = headers == null ? null : headers.get("X-HTTP-Method-Override");
            builder.method(method == null ? "POST" : method, body);
        }
        try {
            Response response = client.newCall(builder.build()).execute();
            // A non-2xx response is closed here before throwing, because the caller never receives
            // it. A 404, for example, becomes a NetworkException with code 404 and the message
            // "http 404" followed by the reason phrase.
            if (!response.isSuccessful()) {
                int code = response.code();
                String message = response.message();
                response.close();
                throw new NetworkException(code, "http " + code + " " + message);
            }
            return response;
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    private String text(Response response) throws NetworkException {
        // Closing through try-with-resources frees the connection even when reading fails. A
        // missing body reads as an empty string rather than null.
        try (Response r = response) {
            return r.body() == null ? "" : r.body().string();
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    private static MediaType contentType(Map<String, String> headers, String fallback) {
        // An explicit Content-Type header wins over the fallback. The same header has also been
        // copied onto the request by request().
        String type = headers == null ? null : headers.get("Content-Type");
        return MediaType.parse(type != null ? type : fallback);
    }

    @Override
    public ApiMarker fetch(String url, Map<String, String> headers) throws NetworkException {
        // The whole body is read eagerly, and the returned ApiMarker exposes that text only
        // through toString().
        String body = getRaw(url, headers, null);
        return new ApiMarker() {
            @Override
            public String toString() {
                return body;
            }
        };
    }

    @Override
    public String getRaw(String url, Map<String, String> headers, RequestOptions options) throws NetworkException {
        // get() fixes the method as GET, and call gets no body, so it leaves that method alone.
        return text(call(request(url, headers).get(), null, headers));
    }

    @Override
    public String fetchRaw(String url, Map<String, String> params, Map<String, String> headers, RequestOptions options) throws NetworkException {
        // HttpUrl.parse returns null for anything that is not an http or https URL, and that case
        // is reported with code 0.
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new NetworkException(0, "bad url " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return getRaw(builder.build().toString(), headers, options);
    }

    @Override
    public String postBytes(String url, byte[] body, Map<String, String> headers, RequestOptions options) throws NetworkException {
        return text(call(request(url, headers), RequestBody.create(contentType(headers, "application/octet-stream"), body), headers));
    }

    @Override
    public byte[] postBytesRaw(String url, byte[] body, Map<String, String> headers, RequestOptions options) throws NetworkException {
        try (Response r = call(request(url, headers), RequestBody.create(contentType(headers, "application/octet-stream"), body), headers)) {
            // The bytes are read in full before the response closes, and a missing body gives an
            // empty array.
            return r.body() == null ? new byte[0] : r.body().bytes();
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    @Override
    public String postJson(String url, Map<String, String> params, Map<String, String> headers, RequestOptions options) throws NetworkException {
        // params become a JSON document through JsonUtils.toJson, and the body's media type is
        // always application/json.
        return text(call(request(url, headers), RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params)), headers));
    }

    @Override
    public String postForm(String url, Map<String, String> params, Map<String, String> headers, RequestOptions options) throws NetworkException {
        // Entries with null values are dropped. FormBody URL-encodes keys and values and uses the
        // application/x-www-form-urlencoded type.
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        return text(call(request(url, headers), form.build(), headers));
    }

    @Override
    public String postFile(String url, FileBody fileBody, Map<String, String> headers, RequestOptions options) throws NetworkException {
        return text(call(request(url, headers), body(fileBody), headers));
    }

    @Override
    public String postMultipart(String url, Map<String, FileBody> parts, Map<String, String> headers, RequestOptions options) throws NetworkException {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each map key names a form-data part that carries its FileBody's file name. Unlike the
        // other maps here, parts is read without a null check, so it must not be null.
        for (Map.Entry<String, FileBody> e : parts.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue().fileName(), body(e.getValue()));
        }
        return text(call(request(url, headers), multipart.build(), headers));
    }

    /**
     * Wraps a FileBody as a request body. contentLength lets OkHttp send a Content-Length, and
     * writeTo hands the FileBody the sink's OutputStream to write itself into.
     */
    private static RequestBody body(FileBody fileBody) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(fileBody.mimeType());
            }

            @Override
            public long contentLength() {
                return fileBody.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                fileBody.writeTo(sink.outputStream());
            }
        };
    }
}
