/*
 * OkHttp interceptor keyed by host. It reads TokenHeaderStore before the call and writes it
 * afterwards, so one response's token headers reach the next request to the same host. The
 * response itself is returned unchanged.
 */
package app.login

import android.text.TextUtils
import com.bytedance.retrofit2.client.Header
import com.ss.android.account.token.TTTokenUtils
import app.login.sync.TokenHeaderStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored token headers of the request's host to the request and saves the token headers of the response.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // The lookup uses the host only, so every path and port on that host shares the same
        // headers.
        val headers = TokenHeaderStore.getHeaders(request.url().host())

        if (!headers.isNullOrEmpty()) {
            headers.forEach {
                // Entries whose key or value is null or empty are skipped rather than sent as
                // blank headers.
                if (!TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value)) {
                    requestBuilder.addHeader(it.key, it.value)
                }
            }
        }
        // addHeader appends, so a header already on the request with the same name is sent twice.
        val response = chain.proceed(requestBuilder.build())

        val responseHeaders = response.headers()
        val headerCount = responseHeaders.size()
        // Response headers are copied in order, repeats included, into Header objects for
        // TTTokenUtils.a. Its result is stored for the host.
        val headerList = ArrayList<Header>(headerCount)
        for (i in 0 until headerCount) {
            headerList.add(Header(responseHeaders.name(i), responseHeaders.value(i)))
        }
        TokenHeaderStore.putHeaders(request.url().host(), TTTokenUtils.a(headerList))
        return response
    }
}
