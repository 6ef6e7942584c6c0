/*
 * Abstract HTTP client whose process-wide instance starts as StubNetworkClient and is replaced by
 * assigning the static field. Subclasses supply the transport methods, while postBytesRaw,
 * fetchRaw and postJson have default bodies returning null or an empty string. execute optionally
 * gzips a byte body, sets the encoding and content-type headers, posts through postBytes and
 * parses the JSON reply into the requested class. tokenProvider supplies a session token to
 * GenericRequestBuilder when none is stored.
 */
package app.network2;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import app.util.JsonUtils;
import app.util.Logger2;
import n.b.z.bridge.EmptyValueProvider;
import n.b.z.bridge.ValueProvider;

public abstract class NetworkClient {
    public static NetworkClient instance = new StubNetworkClient();
    /**
     * Read by GenericRequestBuilder.fillHeaders only when AppPrefs holds no token; an empty value
     * there makes that call throw.
     */
    public static ValueProvider tokenProvider = new EmptyValueProvider();

    public abstract ApiMarker fetch(String str, Map<String, String> map) throws NetworkException;

    public abstract String getRaw(String str, Map<String, String> map, RequestOptions requestOptions) throws NetworkException;

    public abstract String postBytes(String str, byte[] bArr, Map<String, String> map, RequestOptions requestOptions) throws NetworkException;

    public abstract String postFile(String str, FileBody fileBody, Map<String, String> map, RequestOptions requestOptions) throws NetworkException;

    public abstract String postForm(String str, Map<String, String> map, Map<String, String> map2, RequestOptions requestOptions) throws NetworkException;

    public abstract String postMultipart(String str, Map<String, FileBody> map, Map<String, String> map2, RequestOptions requestOptions) throws NetworkException;

    public byte[] postBytesRaw(String str, byte[] bArr, Map<String, String> map, RequestOptions requestOptions) throws NetworkException {
        return null;
    }

    public String fetchRaw(String str, Map<String, String> map, Map<String, String> map2, RequestOptions requestOptions) throws NetworkException {
        return "";
    }

    public String postJson(String str, Map<String, String> map, Map<String, String> map2, RequestOptions requestOptions) throws NetworkException {
        return "";
    }

    /**
     * Logs the raw body at verbose level before converting it with JsonUtils.fromJson.
     */
    public final <T> T parse(String str, Class<T> cls) {
        Logger2.verbose("NetworkClient", str);
        return JsonUtils.fromJson(str, cls);
    }

    public static class RequestOptions {
        /**
         * execute sets this to true on every post it makes.
         */
        public boolean compress;
    }

    /**
     * Arguments in order: url, body, whether to gzip, content type, header map (mutated here) and
     * the class to parse the reply into.
     */
    public <T> T execute(String str, byte[] bArr, boolean z, String str2, Map<String, String> map, Class<T> cls) throws NetworkException {
        // The body is compressed into memory; the stream must be closed before toByteArray so the
        // gzip trailer is included in the bytes.
        if (z) {
            GZIPOutputStream gZIPOutputStream = null;
            try {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(8192);
                    GZIPOutputStream gZIPOutputStream2 = new GZIPOutputStream(byteArrayOutputStream);
                    gZIPOutputStream = gZIPOutputStream2;
                    gZIPOutputStream2.write(bArr);
                    gZIPOutputStream2.close();
                    bArr = byteArrayOutputStream.toByteArray();
                } catch (Throwable th) {
                    // Closes the stream after a failed write before rethrowing, so the outer catch
                    // can wrap the error.
                    if (gZIPOutputStream != null) {
                        gZIPOutputStream.close();
                    }
                    throw th;
                }
                // Added only after compression succeeded; the header map must be mutable because
                // it also receives Content-Type.
                map.put("Content-Encoding", "gzip");
            } catch (Exception e) {
                // Any compression failure becomes a NetworkException with code 0 carrying the
                // cause's message.
                throw new NetworkException(0, e.getMessage());
            }
        }
        // A null or empty content type leaves any Content-Type already in the map untouched.
        if (!TextUtils.isEmpty(str2)) {
            map.put("Content-Type", str2);
        }
        NetworkClient.RequestOptions requestOptions = new NetworkClient.RequestOptions();
        // The options carry compress = true whatever the z argument was; the gzip step above
        // depends only on z.
        requestOptions.compress = true;
        // A NetworkException from postBytes propagates unchanged; with the stub client installed,
        // every call ends here with "not implemented".
        return parse(postBytes(str, bArr, map, requestOptions), cls);
    }
}
