package app.analytics

import com.ss.android.common.lib.AppLogNewUtils

object AnalyticsHelper {
    /** The reporter that sends events to the event-log SDK. */
    @JvmStatic
    fun getEventReporter(): EventReporter = EventReporter { event, params -> AppLogNewUtils.onEventV3(event, params) }
}
