package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.SsResponse;

import java.io.IOException;

/**
 * Stands in for TTNet retrofit's call (not served): one request, executed once.
 */
public interface SsCall {
    Request request();

    SsResponse<String> execute() throws IOException;

    void cancel();
}
