package app.download.task

import app.prefs.AppPrefs
import r.a.b0.a
import r.a.b0.e

/**
 * Reads the download preference once, when the object is constructed.
 */
class DownloadSwitch {

    private val downloadEnabled = AppPrefs.getInstance().isDownloadEnable
    val downloadEnabledSubject: e<Boolean> = a.f(downloadEnabled)
}
