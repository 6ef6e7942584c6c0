/*
 * Publishes the download-enabled flag through a BehaviorSubject seeded from preferences, so each
 * new subscriber first gets the latest value.
 */
package app.download.task

import app.prefs.AppPrefs
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class DownloadSwitch {

    /**
     * Read once, when the switch is constructed.
     */
    private val downloadEnabled = AppPrefs.getInstance().isDownloadEnable
    val downloadEnabledSubject: Subject<Boolean> = BehaviorSubject.createDefault(downloadEnabled)

    fun downloadEnable(): Subject<Boolean> = downloadEnabledSubject
}
