package n.b.z.monitor

/**
 * One-line monitor messages, written to the app log.
 */
object Logger2 {
    private const val TAG = "Monitor"

    @JvmStatic
    fun log(message: String?) {
        app.util.Logger2.warn(TAG, message)
    }
}
