package app.core.page.tracking

import android.os.SystemClock
import app.analytics.Analytics
import app.space.tracking.PageStay

/**
 * Measures how long a page stays: start() when it is shown (or created), stop() when it is hidden
 * (or destroyed) reports the stay in milliseconds under the page's name. Pages without a name
 * (PageStay.EMPTY) report nothing.
 */
class PageLifecycleHelper internal constructor(private val sceneConfig: PageStay?) {
    private var startTime = 0L

    fun start() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startTime == 0L) return
        val stay = SystemClock.elapsedRealtime() - startTime
        startTime = 0L
        val page = sceneConfig?.pageName
        if (!page.isNullOrEmpty()) {
            Analytics.track("stay_page", page, stay)
        }
    }
}
