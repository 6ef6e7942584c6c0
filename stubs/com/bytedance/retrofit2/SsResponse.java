package com.bytedance.retrofit2;

import java.util.Map;

/**
 * Stands in for TTNet retrofit's response (not served): HTTP status, headers and the read body.
 */
public final class SsResponse<T> {
    private final int code;
    private final Map<String, String> headers;
    private final T body;

    public SsResponse(int code, Map<String, String> headers, T body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
