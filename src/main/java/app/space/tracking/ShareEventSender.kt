/*
 * Reports events to Analytics under the SHARE category, with the SourceType name prepended to the
 * arguments.
 */
package app.space.tracking

import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.gallery.ui.backup.SourceType

class ShareEventSender : EventSender {
  override fun log(event: String, mosaicCtx: SourceType, vararg args: Any?) {
    val finalArgs =
      arrayOfNulls<Any>(1 + args.size).apply {
        set(0, mosaicCtx.name)
        // Shifting by one keeps slot 0 for the name, so args (a, b) become (name, a, b).
        args.copyInto(this, 1)
      }
    Analytics.report(AnalyticsEvent.SHARE, event, *finalArgs)
  }
}
