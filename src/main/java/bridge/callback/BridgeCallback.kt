/*
 * Turns a BridgeResult into a callback envelope, addressed by callbackId, and passes it to
 * BridgeDispatcher for the weakly held target.
 */
package bridge.callback

import android.text.TextUtils
import bridge.dispatch.BridgeDispatcher
import bridge.target.BridgeTargetRef
import java.lang.ref.WeakReference
import org.json.JSONObject
import web.bridge.model.BridgeContext
import web.bridge.model.BridgeResult

open class BridgeCallback(
    webView: BridgeTargetRef,
    @JvmField val callbackId: String?,
    @JvmField val currentUrl: String = ""
) : BridgeContext {
    /**
     * Weak, so a pending callback does not keep the target alive; once the target is collected,
     * results are dropped.
     */
    @JvmField
    val webViewRef = WeakReference(webView)
    override fun sendResult(bridgeResult: BridgeResult) {
        val webView = webViewRef.get()
        // Without a callback id, whether null or empty, nothing is sent.
        if (TextUtils.isEmpty(callbackId) || webView == null) return
        val params = JSONObject()
        params.put("code", bridgeResult.code)
        val status = bridgeResult.status
        // A null status or null data is left out of params, not sent as JSON null.
        if (status != null) {
            params.put("status", status)
        }
        val data = bridgeResult.data
        if (data != null) {
            params.put("data", data)
        }
        // Errors while building or dispatching the envelope are swallowed, so failed sends are
        // silent.
        try {
            // Callback envelope handed back to the page's bridge
            val message = JSONObject()
            message.put("__msg_type", "callback")
            message.put("__callback_id", callbackId)
            message.put("__params", params)
            BridgeDispatcher.dispatch(webView, message)
        } catch (ignore: Exception) {}
    }
}
