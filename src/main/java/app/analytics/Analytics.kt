package app.analytics

import android.os.SystemClock
import app.core.apm.fps.FpsMonitor
import app.util.Logger2
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's event facade. Every event goes to the event-log SDK as a name plus its values, kept
 * in call order under the keys "p0", "p1", ...; timers measure named steps per key.
 */
object Analytics {
    private const val TAG = "Analytics"

    /** Makes the frame-rate trackers pages start while they are visible. */
    @JvmField
    val provider = TrackerProvider()

    class TrackerProvider {
        fun createTracker(): FpsMonitor.Tracker = FpsMonitor.Tracker()
    }
    /** Receives every event once set; until then events go straight to the event-log SDK. */
    @Volatile
    var reporter: EventReporter? = null

    /** Events go to [delegate] until [init]: the start holds them this way before the event-log SDK is up. */
    fun setMonitorDelegate(delegate: EventReporter) {
        reporter = delegate
    }

    /** The event-log SDK is set up: what the start-up delegate held goes on to it, later events straight there. */
    fun init() {
        val held = reporter as? app.init.TempMonitorDelegate ?: return
        reporter = null
        held.flush()
    }

    private val timers = ConcurrentHashMap<String, Long>()
    private val counters = ConcurrentHashMap<String, Long>()

    @JvmStatic
    @Volatile
    var launchTime: Long = 0L
        private set

    /** JSON takes no NaN or infinity (a rate over 0 ms): such a number goes as its text. */
    private fun jsonValue(v: Any?): Any = when {
        v == null -> JSONObject.NULL
        v is Number && (v.toDouble().isNaN() || v.toDouble().isInfinite()) -> v.toString()
        else -> v
    }

    private fun send(event: String, params: Array<out Any?>) {
        val json = JSONObject()
        params.forEachIndexed { i, v -> json.put("p$i", jsonValue(v)) }
        reporter?.onEvent(event, json) ?: AppLogNewUtils.onEventV3(event, json)
    }

    private fun send(category: AnalyticsEvent, event: String, params: Array<out Any?>) {
        val json = JSONObject()
        json.put("category", category.category)
        params.forEachIndexed { i, v -> json.put("p$i", jsonValue(v)) }
        reporter?.onEvent(event, json) ?: AppLogNewUtils.onEventV3(event, json)
    }

    /** An event of a category; the values are sent as "p0", "p1", ... after it. */
    @JvmStatic
    fun report(category: AnalyticsEvent, event: String, vararg params: Any?) = send(category, event, params)

    @JvmStatic fun logEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun track(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun report(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun log(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun onEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun event(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun count(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logVipEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackDialog(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun spaceFeed(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportLogin(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackClick(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun shareSpaceEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun scanQrCode(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun loginEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logAction(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun createSpaceEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackPhotos(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun assetFilter(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logClickEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logEventWithType(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logEventLong(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logBoolean(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun logPlain(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackWithParams(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackShare(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackRequest(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackEventWithCode(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackCreate(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackCount(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun trackDeepLink(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun storageEvent(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun shareSpaceClick(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun invite(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun error(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun scanAlbum(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportTopicStats(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportSearch(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportRefreshMoment(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportPostFeed(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportEventStep(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun postFeed(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun pickPhotos(event: String, vararg params: Any?) = send(event, params)
    @JvmStatic fun reportDuration(event: String, durationMs: Long) = send(event, arrayOf(durationMs))

    /** An error seen at [tag]: logged, and sent as an "error" event. */
    @JvmStatic
    fun reportError(tag: String, vararg details: Any?) {
        Logger2.error(tag, details.joinToString(" "))
        send("error", arrayOf(tag, *details))
    }

    @JvmStatic fun logError(tag: String, vararg details: Any?) = reportError(tag, *details)
    @JvmStatic fun trackError(tag: String, vararg details: Any?) = reportError(tag, *details)

    /** A warning seen at [tag]: logged only. */
    @JvmStatic
    fun warn(tag: String, message: String?) {
        Logger2.warn(tag, message)
    }

    @JvmStatic fun logWarn(tag: String, message: String?) = warn(tag, message)
    @JvmStatic fun logWarning(tag: String, message: String?) = warn(tag, message)

    /** Adds [delta] to the named counter and sends its new total. */
    @JvmStatic
    fun increment(name: String, delta: Int) {
        val total = counters.merge(name, delta.toLong(), Long::plus) ?: delta.toLong()
        send(name, arrayOf(total))
    }

    /** Remembers when the process started launching (for the startup duration). */
    @JvmStatic
    fun recordLaunchTime(timeMillis: Long) {
        launchTime = timeMillis
    }

    private fun timerKey(name: String, key: String?) = "$name#$key"

    /** Starts (or restarts) the timer for [name] under [key]. */
    @JvmStatic
    fun startTimer(name: String, key: String?) {
        timers[timerKey(name, key)] = SystemClock.elapsedRealtime()
    }

    @JvmStatic fun markStart(name: String, key: String?) = startTimer(name, key)
    @JvmStatic fun startEvent(name: String, key: String?) = startTimer(name, key)

    /** Milliseconds since the timer started; -1 when it was never started. */
    @JvmStatic
    fun getElapsed(name: String, key: String?): Long {
        val start = timers[timerKey(name, key)] ?: return -1L
        return SystemClock.elapsedRealtime() - start
    }

    /** Ends the timer and returns its milliseconds; -1 when it was never started. */
    @JvmStatic
    fun stopTimer(name: String, key: String?): Long {
        val start = timers.remove(timerKey(name, key)) ?: run {
            Logger2.warn(TAG, "stopTimer without start: $name/$key")
            return -1L
        }
        return SystemClock.elapsedRealtime() - start
    }
}
