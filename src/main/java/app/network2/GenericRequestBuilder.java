/*
 * Builds the HTTP headers sent with app requests, from shared static state and AppPrefs.
 * fillHeaders adds the session token, refreshing it from NetworkClient.tokenProvider when the
 * stored one is empty. It then adds the device id, fixed flags, the user agent, registered extra
 * headers and an optional PPE flag. buildHeaders and buildWebviewHeaders run it on a fresh map.
 * Extra headers, user agent and passport headers live in static fields, so every caller in the
 * process sees the same values, and only getInstance and getPassportHeaders lock on the class.
 */
package app.network2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.prefs.AppPrefs;
import app.util.Logger2;
import n.b.z.monitor.ClientException;

public class GenericRequestBuilder {
    public static GenericRequestBuilder instance;
    public static String userAgent;
    /**
     * Extra headers written after the standard ones in insertion order; an entry with a standard
     * header's name, User-Agent included, replaces that header.
     */
    public static List<HeaderEntry> interceptors = new ArrayList<>();
    /**
     * Stored and handed back as the same map reference; fillHeaders does not add these to request
     * headers.
     */
    public static Map<String, String> passportHeaders;

    /**
     * Lazy singleton created under the class lock, so concurrent first calls still produce one
     * instance.
     */
    public static GenericRequestBuilder getInstance() {
        synchronized (GenericRequestBuilder.class) {
            if (instance == null) {
                instance = new GenericRequestBuilder();
            }
        }
        return instance;
    }

    public static Map<String, String> getPassportHeaders() {
        synchronized (GenericRequestBuilder.class) {
            // Only the header names are logged; the values carry credentials.
            Logger2.debug("GenericRequestBuilder", "getPassportHeaderMap:" + (passportHeaders == null ? null : passportHeaders.keySet()));
            return passportHeaders;
        }
    }

    /**
     * Falls back to the fixed default when no agent was set or it was set to null; the check is
     * not synchronized.
     */
    public static String getUserAgent() {
        if (userAgent == null) {
            userAgent = "default-UA";
        }
        return userAgent;
    }

    /**
     * Throws ClientException when a token is required and none can be obtained.
     */
    public Map<String, String> buildHeaders() throws ClientException {
        HashMap<String, String> hashMap = new HashMap<>();
        fillHeaders(hashMap);
        return hashMap;
    }

    /**
     * Headers for a page opened in the in-app web view: the same session headers as the API calls,
     * but the session token only when the page is on the app's own API or resource host.
     */
    public Map<String, String> buildWebviewHeaders(Context context, String url) throws ClientException {
        Map<String, String> headers = buildHeaders();
        // A null url, or one without a host, leaves host null, and the token is removed. Hosts
        // compare case-insensitively: a url on the API host keeps x-lorriren-token, while one on
        // any other host gets every header but the token.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.equalsIgnoreCase(Uri.parse(AppPrefs.getInstance().getApiHost()).getHost())
                || host.equalsIgnoreCase(Uri.parse(AppPrefs.getInstance().getResourceHost()).getHost()))) {
            headers.remove("x-lorriren-token");
        }
        return headers;
    }

    public final Map<String, String> fillHeaders(Map<String, String> map) throws ClientException {
        // When getSourceFrom equals "3", the token step is skipped and no x-lorriren-token header
        // is sent.
        if (!"3".equals(AppPrefs.getInstance().getSourceFrom())) {
            String sessionToken = AppPrefs.getInstance().getSessionToken();
            if (TextUtils.isEmpty(sessionToken)) {
                String sessionToken2 = NetworkClient.tokenProvider.getValue();
                if (TextUtils.isEmpty(sessionToken2)) {
                    // Thrown before any header is written, so buildHeaders hands out no partly
                    // filled map.
                    ClientException f1 = new ClientException(19002, "isInvalidToken and empty new token", "isInvalidToken and empty new token");
                    throw f1;
                }
                sessionToken = sessionToken2;
                // Storing the provider's value means later calls read it from AppPrefs instead of
                // asking the provider again.
                AppPrefs.getInstance().setSessionToken(sessionToken2);
            }
            map.put("x-lorriren-token", sessionToken);
        }
        String deviceId = AppPrefs.getInstance().getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("x-device-id", deviceId);
        }
        // Fixed headers and the user agent come before the extra headers so that an extra header
        // of the same name overrides them.
        map.put("x-ttnet-enabled", "1");
        map.put("User-Agent", getUserAgent());
        for (HeaderEntry headerEntry : interceptors) {
            map.put(headerEntry.name, headerEntry.value);
        }
        // The PPE header is sent only while the preference is enabled, and it is added after the
        // extra headers, so it cannot be overridden.
        if (AppPrefs.getInstance().isPpeEnable()) {
            map.put("X-USE-PPE", "1");
        }
        return map;
    }

    /**
     * Replaces the stored reference without taking the class lock that getPassportHeaders uses.
     */
    public static void setPassportHeaders(Map<String, String> map) {
        // Only the header names are logged; the values carry credentials.
        Logger2.debug("GenericRequestBuilder", "setPassportHeaderMap:" + (map == null ? null : map.keySet()));
        passportHeaders = map;
    }

    /**
     * Null is ignored; removal matches by identity, since HeaderEntry does not override equals.
     */
    public static void removeInterceptor(HeaderEntry headerEntry) {
        if (headerEntry == null) {
            return;
        }
        interceptors.remove(headerEntry);
    }

    public static void setUserAgent(String str) {
        userAgent = str;
    }

    /**
     * Null is rejected; the same instance is not added twice, but two distinct entries with one
     * name both stay, and the later one wins in fillHeaders.
     */
    public static void addInterceptor(HeaderEntry headerEntry) {
        if (headerEntry == null) {
            throw new NullPointerException("interceptor cannon be null!");
        }
        if (!interceptors.contains(headerEntry)) {
            interceptors.add(headerEntry);
        }
    }

    /**
     * One header name-value pair; the fields are public and mutable, so a change shows up in the
     * next fillHeaders.
     */
    public static class HeaderEntry {
        public String name;
        public String value;

        public HeaderEntry(String str, String str2) {
            this.name = str;
            this.value = str2;
        }
    }
}
