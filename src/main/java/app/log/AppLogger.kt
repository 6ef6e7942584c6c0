package app.log

import app.util.Logger2

/**
 * Debug log lines of the executors.
 */
object AppLogger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Logger2.debug(tag, message)
    }
}
