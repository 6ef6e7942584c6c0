/*
 * Forwards events to Analytics.logPlain, with the SourceType name placed ahead of the caller's
 * arguments.
 */
package app.space.tracking

import app.analytics.Analytics
import app.gallery.ui.backup.SourceType

class PlainEventSender : EventSender {
  override fun log(event: String, mosaicCtx: SourceType, vararg args: Any?) {
    val finalArgs =
      arrayOfNulls<Any>(1 + args.size).apply {
        set(0, mosaicCtx.name)
        // Offset 1 keeps slot 0 for the name: args (a, b) become (name, a, b).
        args.copyInto(this, 1)
      }
    Analytics.logPlain(event, *finalArgs)
  }
}
