/*
 * Declares the page-level methods a bridge exposes to JavaScript, each named by its @JsMethod
 * value. Five are marked privilege public, while setTitle leaves privilege to the annotation's
 * default. @BridgeTarget marks where the BridgeContext goes, and @JsArg names the JSON keys bound
 * to setTitle's arguments.
 */
package web.bridge.handler

import org.json.JSONObject
import web.bridge.annotation.BridgeTarget
import web.bridge.annotation.JsArg
import web.bridge.annotation.JsMethod
import web.bridge.model.BridgeContext

abstract class BridgeModule {

    @JsMethod(privilege = "public", value = "close")
    abstract fun close()

    @JsMethod(privilege = "public", value = "onPageInvisible")
    abstract fun onPageInvisible(@BridgeTarget bridgeContext: BridgeContext?)

    @JsMethod(privilege = "public", value = "onPageVisible")
    abstract fun onPageVisible(@BridgeTarget bridgeContext: BridgeContext?)

    @JsMethod(privilege = "public", value = "setSwipeDisabled")
    abstract fun setSwipeDisabled()

    @JsMethod(privilege = "public", value = "setSwipeEnabled")
    abstract fun setSwipeEnabled()

    @JsMethod(value = "setTitle")
    abstract fun setTitle(
        @JsArg("title") title: String?, @JsArg("__all_params__") params: JSONObject?
    )
}
