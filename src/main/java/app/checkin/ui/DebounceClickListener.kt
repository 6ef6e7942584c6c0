/*
 * Counts clicks that arrive less than two seconds apart and pushes the running count into the
 * fragment's debugClickSubject on every click.
 */
package app.checkin.ui

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent

class DebounceClickListener(val fragment: SpaceSettingsFragment) :
    View.OnClickListener {
    var lastClickTime: Long = 0L
    var clickCount = 0
    override fun onClick(v: View) {
        ClickAgent.onClick(v)
        val now = System.currentTimeMillis()

        // The gap is measured from the previous click, not the first one. Clicks at 0, 1500 and
        // 3000 ms give counts 1, 2 and 3, and a click at 5500 ms resets the count to 1.
        if (now - lastClickTime > 2000) {
            clickCount = 1
        } else {
            clickCount++
        }
        lastClickTime = now
        fragment.debugClickSubject.onNext(clickCount)
    }
}
