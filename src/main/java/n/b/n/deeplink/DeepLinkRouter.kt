/*
 * Maps exact URI paths to handlers. route looks up uri.path, reports to analytics whether a
 * handler exists, splits the query into a decoded map and invokes the handler. Paths must be
 * registered before route is called for them.
 */
package n.b.n.deeplink

import android.app.Activity
import android.net.Uri
import app.util.Logger2
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import java.net.URLDecoder

object DeepLinkRouter {
    val instance: DeepLinkRouter? = null
        get() = field

    private val handlers = mutableMapOf<String, ((Activity, Map<String, String>) -> Unit)>()

    fun register(path: String, handler: ((Activity, Map<String, String>) -> Unit)) {
        // Registering a path again replaces its earlier handler.
        handlers.put(path, handler)
    }

    fun route(activity: Activity, uri: Uri?) {
        Logger2.debug("DeepLinkRouter", "route uri:$uri")

        if (uri == null) {
            return
        }

        val pathStr = uri.path

        val handler = handlers[pathStr]
        Logger2.debug("DeepLinkRouter", "path:$pathStr, has handler:" + (handler != null))

        // Reported before the null check, so unmatched paths are counted too.
        Analytics.report(AnalyticsEvent.DEEP_LINK, "handleSchema", false, handler != null, pathStr)

        if (handler == null) {
            return
        }

        val keyValues = mutableMapOf<String, String>()

        // A null or empty query leaves keyValues empty, and the handler still runs.
        if (uri.query == null || uri.query.isNullOrEmpty()) {

        } else {
            val pairs = uri.query!!.split("&")
            pairs.forEach {
                try {
                    // Example: "a=1&b&c=" gives a→"1", b→"" and c→"". Without "=", or with it
                    // first, the whole piece is kept undecoded as the key. A later duplicate key
                    // overwrites the earlier one, and a piece that fails to decode is logged and
                    // skipped.
                    val idx = it.indexOf("=")
                    val key = if (idx > 0) URLDecoder.decode(it.substring(0, idx), "UTF-8") else it
                    val value = if (idx > 0 && it.length > idx + 1) URLDecoder.decode(it.substring(idx + 1), "UTF-8") else ""
                    keyValues[key] = value
                } catch (t: Throwable) {
                    Logger2.error("DeepLinkRouter", "splitQuery error:$t")
                }
            }
        }

        handler.invoke(activity, keyValues)

        Logger2.debug("DeepLinkRouter", "handler.invoke with:$keyValues")
    }
}
