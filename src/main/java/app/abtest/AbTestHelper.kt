/*
 * Holds a volatile initialization flag and two static helpers. One logs an exposure string and
 * stores it in a.L. The other rewrites a URL through a.b, sends it through h_2, and returns null
 * if any exception is thrown.
 */
package app.abtest

import app.util.Logger2

import kotlin.jvm.Volatile

import o.g.g.c.h_2
import o.t.a.h.c.a

object AbTestHelper {
    @Volatile
    @JvmField
    var initialized = false

    @JvmStatic
    fun setExposureInfo(value: String?) {
        Logger2.debug("AbTestInit", "exposureInfo: $value")
        a.L = value
    }

    @JvmStatic
    fun requestWithCommonParams(urlString: String): String? {
        return try {
            val newUrlString: String = a.b(urlString, true)
            val client: h_2 = h_2.a
            val request = h_2.a()
            request.a = true
            client.a(newUrlString, null, request)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
