/*
 * Holds one list row: its kind, a count, an optional task and a space.
 */
package app.download.complete

import app.space.SpaceContext

class DownloadItem(val type: Int, val count: Int, val task: app.download.task.DownloadItem?,
                   progress: Double, val space: SpaceContext = SpaceContext.mySpace)
