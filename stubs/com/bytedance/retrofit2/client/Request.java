package com.bytedance.retrofit2.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for TTNet retrofit's request (not served): method, URL, headers (in order, names may
 * repeat) and an optional body; newBuilder() copies it for an interceptor to change.
 */
public final class Request {
    private final String method;
    private final String url;
    private final List<Header> headers;
    private final byte[] body;
    private final String contentType;

    public Request(String method, String url, List<Header> headers, byte[] body, String contentType) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.contentType = contentType;
    }

    /** The headers given as name to value, in the map's order. */
    public Request(String method, String url, Map<String, String> headers, byte[] body, String contentType) {
        this(method, url, toList(headers), body, contentType);
    }

    private static List<Header> toList(Map<String, String> headers) {
        List<Header> list = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                list.add(new Header(e.getKey(), e.getValue()));
            }
        }
        return list;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public String getContentType() {
        return contentType;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private final Request source;
        private List<Header> headers;

        Builder(Request source) {
            this.source = source;
            this.headers = source.headers;
        }

        public Builder headers(List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Request build() {
            return new Request(source.method, source.url, headers, source.body, source.contentType);
        }
    }
}
