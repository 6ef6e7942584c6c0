/*
 * Caps how many times each named event is forwarded to an EventSender, passing the stored
 * SourceType along on every call. log first makes sure a per-event counter exists, then skips the
 * send once the count has reached its cap, and increments the count after each send.
 */
package app.space.tracking

import app.gallery.ui.backup.SourceType
import app.util.Logger2
import java.util.concurrent.ConcurrentHashMap

class EventLimiter(
    private val mosaicCtx: SourceType,
    private val behavior: EventSender,
) {
    class LogCount(val maxCount: Int) {
        var count: Int = 0
    }

    private var logCounts: ConcurrentHashMap<String, LogCount>? = null

    fun log(event: String, maxLog: Int = Int.MAX_VALUE, vararg args: Any?) {
        // A cap of 0 turns the event off entirely, before any counter is created.
        if (maxLog == 0) {
            Logger2.debug(TAG, "skip log $event, because maxLog == $maxLog")
            return
        }
        ensureCounter(event, maxLog)
        logCounts?.get(event)?.let {
            // Example: with maxLog 2, the first two calls send and bring count to 2, and every
            // later call returns here.
            if (it.count >= it.maxCount) {
                return
            }
        }
        behavior.log(event, mosaicCtx, *args)
        logCounts?.get(event)?.let { it.count += 1 }
    }

    @Synchronized
    private fun ensureCounter(event: String, maxCount: Int) {
        // Unlimited or negative caps get no counter, so those events are sent every time.
        if (maxCount >= Int.MAX_VALUE || maxCount <= 0) {
            return
        }
        if (logCounts == null) {
            logCounts = ConcurrentHashMap()
        }
        // The first cap registered for an event stays in force; later calls with a different
        // maxLog reuse this counter.
        if (logCounts!![event] == null) {
            logCounts!![event] = LogCount(maxCount)
        }
    }

    companion object {
        const val TAG = "AnalyticPreviewHelper"
    }
}
