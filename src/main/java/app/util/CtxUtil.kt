package app.util

import android.content.Context

/**
 * Short access to the application context kept by AppContextHolder.
 */
object CtxUtil {
    @JvmStatic
    fun appContext(): Context = AppContextHolder.context
}
