/*
 * Resolves a bridge call by name for the web view behind its callback. run finds that view and
 * scans the target registry for its methods. It then queries both name registries for the full
 * name and, when checking is enabled, for the segment after the last dot. Finally it sends a
 * method-not-found result and optionally logs it.
 */
package web.bridge.handler

import android.util.Log
import core.lifecycle.EventBus
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import web.bridge.BridgeConfig
import web.bridge.BridgeRegistry
import bridge.callback.BridgeCallback
import web.bridge.handler.target.WebViewTarget
import web.bridge.model.BridgeMethod
import web.bridge.model.BridgeResult

/**
 * JS桥接运行任务类
 * 负责执行桥接方法调用
 * 
 * @param bridgeName 桥接方法名称
 * @param callback 桥接回调对象
 * @param lifecycle 生命周期对象
 * @param params 桥接调用参数
 */
class BridgeRunnable(
    private val bridgeName: String,
    private val callback: BridgeCallback?,
    private val lifecycle: EventBus?,
    private val params: JSONObject?
) : Runnable {
    override fun run() {
        var webView: Any? = null
        // callback is required, and a null one throws here. The referenced object may be a
        // WebViewTarget wrapper, in which case its own reference is unwrapped.
        val target = callback!!.webViewRef.get() as? WebViewTarget
        if (target != null) {
            webView = target.webView.get()
        }

        // If there is no wrapper or its view is gone, the referenced object itself is treated as
        // the web view.
        if (webView == null) {
            webView = callback.webViewRef.get()
        }

        var webViewBridges: ConcurrentHashMap<String?, BridgeMethod?>? = null
        if (webView != null) {
            val it = BridgeCallbackRegistry.bridgesByTarget.entries.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val key = entry.key.get()
                // Keys whose referent has been collected are pruned during the scan. Matching uses
                // equals, and a later match overwrites an earlier one.
                if (key == null) {
                    it.remove()
                    continue
                }

                if (key == webView) {
                    webViewBridges = entry.value
                }
            }
        }

        if (webViewBridges != null && webViewBridges.containsKey(bridgeName)) {
            val v1Bridge = webViewBridges.get(bridgeName)
        }

        val modernBridge = BridgeCallbackRegistry.lookupBridge(
            bridgeName, BridgeCallbackRegistry.bridgesByName, lifecycle
        )
        val oldBridge = BridgeRegistry.findBridge(bridgeName, lifecycle)
        // This block runs unless checkEnabled is exactly false.
        if (BridgeConfig.config.checkEnabled != false) {
            // For "app.setTitle" the method name is "setTitle". A name without dots gives one
            // segment and is skipped.
            val splits = bridgeName.split(".").toTypedArray()
            if (splits.size > 1) {
                val methodName = splits[splits.size - 1]
                if (webViewBridges != null && webViewBridges.containsKey(methodName)) {
                    val v1Mapped = webViewBridges.get(methodName)
                }
                val v1Lookup = BridgeCallbackRegistry.lookupBridge(
                    methodName, BridgeCallbackRegistry.bridgesByName, lifecycle
                )
                val oldLookup = BridgeRegistry.findBridge(methodName, lifecycle)
            }
        }

        if (callback != null) {
            callback.sendResult(
                BridgeResult.createMethodNotFoundResult(null)
            )
        }

        if (BridgeConfig.config.logEnabled == true) {
            Log.d("bridge", "JsBridgeRegistry - Bridge method not exist.")
        }
    }
}
