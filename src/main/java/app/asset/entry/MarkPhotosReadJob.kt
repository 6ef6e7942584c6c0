/*
 * Stores the current time as the new-photo cut-off in the session cache.
 */
package app.asset.entry

import app.prefs.AppPrefs
import app.prefs.PrefKey

object MarkPhotosReadJob {
    fun markRead() {
        AppPrefs.getInstance().sessionCache
            .putLong(PrefKey.NEW_PHOTO_TIME_STAMP, System.currentTimeMillis())
    }
}
