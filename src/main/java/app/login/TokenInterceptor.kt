package app.login

import android.text.TextUtils
import com.bytedance.retrofit2.client.Header
import com.ss.android.account.token.TTTokenUtils
import app.login.sync.e
import v.g0.f.f

/**
 * Adds the stored token headers of the request's host to the request and saves the token headers of the response.
 */
class TokenInterceptor : v.t_2 {
    override fun a(chain: v.t_2.a): v.b0 {
        val chainImpl = chain as f
        val request = chainImpl.f
        val requestBuilder = v.z.a(request)
        // Stored token headers are keyed by the request host.
        val headers = e.a(request.a_4.h)

        if (!headers.isNullOrEmpty()) {
            headers.forEach {
                // Entries with an empty key or value are skipped, so no blank header is sent.
                if (!TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.value)) {
                    requestBuilder.c.a(it.key, it.value)
                }
            }
        }
        val response = chainImpl.a(requestBuilder.a())

        val responseHeaders = response.f
        val headerCount = responseHeaders.c()
        val headerList = ArrayList<Header>(headerCount)
        for (i in 0 until headerCount) {
            headerList.add(Header(responseHeaders.a(i), responseHeaders.b(i)))
        }
        // This runs after proceeding, so tokens from this response are saved for the next request
        // to the same host and replace what was stored.
        e.a(request.a_4.h, TTTokenUtils.a(headerList))
        return response
    }
}
