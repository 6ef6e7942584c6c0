package cn.lorriren.network

import app.network2.GenericRequestBuilder

/**
 * Network settings the app sets at start; the user agent goes into the User-Agent header that
 * GenericRequestBuilder adds to every API request.
 */
object HttpConfig {
    @JvmStatic
    fun setUserAgent(userAgent: String?) {
        GenericRequestBuilder.setUserAgent(userAgent)
    }
}
