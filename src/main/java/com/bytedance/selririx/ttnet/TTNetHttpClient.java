/*
 * Adapts the verification SDK's HttpClient interface to Retrofit calls made through NetManager.
 * The constructor registers a version-header interceptor and a default interceptor. Every later
 * request made through NetManager passes through them. get and post build header lists with
 * QueryWriter and run the call synchronously on the caller's thread. They return the body bytes
 * only for status 200. Every other outcome is reported through EventReporter as
 * "nativeRequestError:status|url", with the exception message added when one was thrown, and then
 * yields an empty array.
 */
package com.bytedance.selririx.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.mime.TypedInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringHelper;
import sdk.foundation.app.util.http.QueryWriter;
import sdk.verify.network.manager.NetManager;
import selririx.verify.EventReporter;
import sdk.verify.turing.client.HttpClient;
import sdk.verify.turing.network.ByteArrayBody;
import sdk.verify.turing.network.DefaultInterceptor;
import sdk.verify.turing.network.HeaderInterceptor;

public class TTNetHttpClient implements HttpClient {

  /**
   * Each new instance adds one more pair of interceptors to NetManager.
   */
  public TTNetHttpClient() {
    HashMap headers = StringHelper.singletonMap("x-vc-selririx-sdk-version", "2.0.1");
    NetManager.addInterceptor(new HeaderInterceptor(headers));
    NetManager.addInterceptor(new DefaultInterceptor());
  }

  @Override
  public byte[] get(String url, Map<String, String> headers) {
    List<Header> headerList = QueryWriter.buildHeaders(headers);
    Call<TypedInput> call = NetManager.getRetrofit(url).create(INetworkApi.class)
        .doGet(true, url, null, headerList);
    // Stays -1 when execute throws before a response exists, so the report reads
    // "nativeRequestError:-1|url|message".
    int status = -1;
    try {
      SsResponse<TypedInput> response = call.execute();
      status = response.code();
      // Only exactly 200 counts; 204 or any other 2xx is reported and returns empty.
      if (status == 200) {
        return QueryWriter.readBytes(response.body().in());
      }
      EventReporter.report("nativeRequestError:" + status + "|" + url);
    } catch (Exception e) {
      e.printStackTrace();
      EventReporter.report("nativeRequestError:" + status + "|" + url + "|" + e.getMessage());
    }
    // Callers cannot tell a failure from a genuinely empty 200 body, since both give zero bytes.
    return new byte[0];
  }

  @Override
  public byte[] post(String url, Map<String, String> headers, byte[] data) {
    List<Header> headerList = QueryWriter.buildHeaders(headers);
    Call<TypedInput> call = NetManager.getRetrofit(url).create(INetworkApi.class)
        .doPost(url, null, new ByteArrayBody(data), headerList);
    // Same status default as in get, so a thrown execute is reported with -1.
    int status = -1;
    try {
      SsResponse<TypedInput> response = call.execute();
      status = response.code();
      if (status == 200) {
        return QueryWriter.readBytes(response.body().in());
      }
      EventReporter.report("nativeRequestError:" + status + "|" + url);
    } catch (Exception e) {
      e.printStackTrace();
      EventReporter.report("nativeRequestError:" + status + "|" + url + "|" + e.getMessage());
    }
    // Same empty-array result on failure as get.
    return new byte[0];
  }
}
