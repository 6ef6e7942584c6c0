/*
 * Copies the deviceId and iid returned by f() and e() into AppPrefs when config callbacks arrive.
 * The no-argument callback is synchronized and saves the ids only when both are non-empty. It then
 * runs and clears the queued callbacks. The Boolean callback saves whichever id is non-empty and
 * runs no callbacks.
 */
package app.log

import java.util.concurrent.CopyOnWriteArrayList

import app.prefs.AppPrefs
import app.util.Logger2

import org.json.JSONObject

import o.t.a.h.c.a

class AppLogConfigListener : a.i_2 {
    override fun a(config: JSONObject) {
        Logger2.debug("AppLog", "handleConfigUpdate")
    }

    @Synchronized
    override fun a() {
        val deviceId = o.l.b.a.a.a.f()
        val iid = o.l.b.a.a.a.e()

        Logger2.info("AppLog", "onConfigUpdate  ===>> deviceId = $deviceId, iid = $iid")
        // If either id is empty, the queue is kept so the callbacks wait for a later call with
        // both ids.
        if (deviceId.isNotEmpty() && iid.isNotEmpty()) {
            AppPrefs.getInstance().setDeviceId(deviceId)
            AppPrefs.getInstance().setInstallId(iid)
            for (callback in pendingCallbacks) {
                // A callback that throws is logged and skipped, so the remaining callbacks still
                // run.
                try {
                    callback()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger2.error("AppLog", e.message)
                }
            }
            pendingCallbacks.clear()
        }
    }

    override fun a(isRegistered: Boolean) {
        Logger2.debug("AppLog", "onRemoteConfigUpdate $isRegistered")
        val deviceId = o.l.b.a.a.a.f()
        val iid = o.l.b.a.a.a.e()
        if (deviceId.isNotEmpty()) {
             AppPrefs.getInstance().setDeviceId(deviceId)
        }
        if (iid.isNotEmpty()) {
             AppPrefs.getInstance().setInstallId(iid)
        }
    }

    companion object {
        @JvmField
        val instance = AppLogConfigListener()
        @JvmField
        val pendingCallbacks: MutableList<() -> Unit> = CopyOnWriteArrayList()
    }
}
