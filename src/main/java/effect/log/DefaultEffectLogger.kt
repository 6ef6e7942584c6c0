/*
 * Sends logger calls to Android Log under one fixed tag. Debug output obeys EffectLog.enabled,
 * while errors are always written.
 */
package effect.log

import android.util.Log

object DefaultEffectLogger : Logger2 {
    override fun debug(msg: String) {
        if (EffectLog.enabled) {
            Log.d("DefaultEPLog", msg)
        }
    }

    override fun error(message: String?, throwable: Throwable?) {
        Log.e("DefaultEPLog", message, throwable)
    }
}
