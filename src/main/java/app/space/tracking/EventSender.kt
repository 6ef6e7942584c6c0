/*
 * Destination for analytics events, each tagged with a SourceType and optional extra arguments.
 */
package app.space.tracking

import app.gallery.ui.backup.SourceType

interface EventSender {
  fun log(event: String, mosaicCtx: SourceType, vararg args: Any?)
}
