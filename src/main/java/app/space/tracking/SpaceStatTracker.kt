/*
 * Reports visit, click and generic events to Analytics for one space, always putting a label for
 * the space's type first among the arguments. The label is worked out once from the SpaceContext
 * and then reused. The three report methods build the same argument array and differ only in the
 * AnalyticsEvent category they pass.
 */
package app.space.tracking

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.space.SpaceContext
import app.space.SpaceContext.SpaceType

/**
 *
 * 解析SpaceType，
 * "share" 是共享空间
 * "privacy" 是隐私空间
 */
class SpaceStatTracker(private val spaceContext: SpaceContext) {
    /**
     * Lazy, so spaceContext.spaceType is read on the first report only and the resulting label is
     * cached.
     */
    val spaceType: String by lazy {
        // Any type other than SHARE, MY or PRIVACY is labelled "unknown".
        when (spaceContext.spaceType) {
            SpaceType.SHARE -> "share"
            SpaceType.MY -> "my"
            SpaceType.PRIVACY -> "privacy"
            else -> "unknown"
        }
    }

    fun reportVisit(serviceName: String, vararg values: Any?) {

        // Example: reportVisit("x", 1, "y") on a shared space sends ("share", 1, "y").
        val finalArgs = arrayOfNulls<Any>(1 + values.size).apply {
            set(0, spaceType)
            values.copyInto(this, 1)
        }

        Analytics.report(AnalyticsEvent.VISIT, serviceName, *finalArgs)
    }

    fun reportClick(serviceName: String, vararg values: Any?) {
        val finalArgs = arrayOfNulls<Any>(1 + values.size).apply {
            set(0, spaceType)
            values.copyInto(this, 1)
        }

        Analytics.report(AnalyticsEvent.CLICK, serviceName, *finalArgs)
    }

    fun report(serviceName: String, vararg values: Any?) {
        val finalArgs = arrayOfNulls<Any>(1 + values.size).apply {
            set(0, spaceType)
            values.copyInto(this, 1)
        }

        Analytics.report(AnalyticsEvent.REPORT, serviceName, *finalArgs)
    }
}
