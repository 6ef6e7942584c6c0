package app.util

import android.content.Context
import android.net.NetworkInfo
import n.b.z.monitor.ClientException

/**
 * The device's network state, as AppContextHolder reads it from the system.
 */
object NetworkUtils {

    /** The active network as last read by refresh() (or isConnected). */
    @Volatile
    private var networkInfo: NetworkInfo? = null

    /** Reads the device's active network again. */
    @JvmStatic
    fun refresh() {
        networkInfo = AppContextHolder.getActiveNetworkInfo2()
    }

    /** Whether the device has a connected network now; the reading is kept for activeNetworkInfo. */
    @JvmStatic
    fun isConnected(context: Context?): Boolean {
        refresh()
        return networkInfo?.isConnected == true
    }

    /** The active network as last read, reading it first if it never was; callers check isConnected first. */
    @JvmStatic
    fun activeNetworkInfo(): NetworkInfo {
        if (networkInfo == null) refresh()
        return networkInfo!!
    }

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
