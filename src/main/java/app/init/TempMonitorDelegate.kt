package app.init

import app.analytics.EventReporter
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds the events sent while the start is still before the event-log SDK (set in
 * before_authority); Analytics.init hands them on in order once the SDK is set up.
 */
class TempMonitorDelegate : EventReporter {
    private val pending = ConcurrentLinkedQueue<Pair<String, JSONObject>>()

    override fun onEvent(event: String, params: JSONObject) {
        pending.add(event to params)
    }

    fun flush() {
        while (true) {
            val (event, params) = pending.poll() ?: break
            AppLogNewUtils.onEventV3(event, params)
        }
    }
}
