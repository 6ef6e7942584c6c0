// Stands in for ExoPlayer 2's DefaultHttpDataSource; ExoPlayer is not served by the registry here.
// Only its Factory's settings; the user agent and request properties become the request headers.
package com.google.android.exoplayer2.upstream;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DefaultHttpDataSource {
    private DefaultHttpDataSource() {
    }

    public static final class Factory implements DataSource.Factory {
        private final Map<String, String> defaultRequestProperties = new LinkedHashMap<>();
        private String userAgent;
        /**
         * These three settings are only stored here, and no request reads them; ExoPlayer's
         * factory applies them to each HTTP connection it opens.
         */
        private int connectTimeoutMs;
        private int readTimeoutMs;
        private boolean allowCrossProtocolRedirects;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Factory setConnectTimeoutMs(int connectTimeoutMs) {
            this.connectTimeoutMs = connectTimeoutMs;
            return this;
        }

        public Factory setReadTimeoutMs(int readTimeoutMs) {
            this.readTimeoutMs = readTimeoutMs;
            return this;
        }

        public Factory setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
            return this;
        }

        public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            this.defaultRequestProperties.clear();
            this.defaultRequestProperties.putAll(defaultRequestProperties);
            return this;
        }

        Map<String, String> requestHeaders() {
            Map<String, String> headers = new LinkedHashMap<>(defaultRequestProperties);
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            return headers;
        }
    }
}
