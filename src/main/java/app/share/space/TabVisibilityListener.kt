/*
 * Shows the enter button only while tab index 1 is selected, and hides it on every other tab.
 */
package app.share.space

import android.view.View

class TabVisibilityListener(private val owner: ShareSpaceFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Once the view is destroyed, enterView is null and nothing changes.
        val view = owner.enterView ?: return
        view.visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
    }
}
