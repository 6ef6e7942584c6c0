package app.init

import android.net.Uri
import app.login.sync.TokenHeaderStore
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.ss.android.account.token.TTTokenUtils

/**
 * The account's session tokens on TTNet calls, as TokenInterceptor does on the image client: adds
 * the token headers stored for the request's host and keeps those the response brings for the next
 * request to that host.
 */
class AccountInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val request = chain.request()
        val host = Uri.parse(request.url).host ?: ""
        val headers = ArrayList(request.headers)
        TokenHeaderStore.getHeaders(host)?.forEach { (name, value) ->
            if (name.isNotEmpty() && value.isNotEmpty()) {
                headers.add(Header(name, value))
            }
        }
        val response = chain.proceed(request.newBuilder().headers(headers).build())
        val responseHeaders = response.headers()?.map { Header(it.key, it.value) }
        TokenHeaderStore.putHeaders(host, TTTokenUtils.a(responseHeaders))
        return response
    }
}
