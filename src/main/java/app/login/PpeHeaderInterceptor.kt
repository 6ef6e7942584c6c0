/*
 * Interceptor that adds the X-USE-PPE and X-TT-ENV headers to each outgoing request while the
 * isPpeEnable preference is on. When the preference is off, the request goes through unchanged.
 */
package app.login

import app.prefs.AppPrefs
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor

class PpeHeaderInterceptor : Interceptor {
    companion object {
        val PPE_HEADER = Header("X-USE-PPE", "1")
        val ENV_HEADER = Header("X-TT-ENV", "ppe_ep_rust_api")
    }

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val request = chain.request()
        // The preference is read on every request, so a change applies from the next call onward.
        if (AppPrefs.getInstance().isPpeEnable) {
            // Headers are added to a copied list. Any existing headers with the same names stay
            // alongside the added ones.
            val headers = ArrayList(request.headers)
            val modifiedRequest = request.newBuilder().headers(headers.apply {
                add(PPE_HEADER)
                add(ENV_HEADER)
            }).build()
            return chain.proceed(modifiedRequest)
        } else {
            return chain.proceed(request)
        }
    }
}
