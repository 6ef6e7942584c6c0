package app.util

import n.b.z.monitor.ClientException

/**
 * The device's network state, as AppContextHolder reads it from the system.
 */
object NetworkUtils {

    /**
     * Throws CLIENT_NO_NETWORK when the device has no connected network, so a call that needs the
     * server fails before it is sent.
     */
    @JvmStatic
    fun checkNetwork() {
        val info = AppContextHolder.getActiveNetworkInfo2()
        if (info == null || !info.isConnected) {
            throw ClientException.CLIENT_NO_NETWORK("no network")
        }
    }
}
