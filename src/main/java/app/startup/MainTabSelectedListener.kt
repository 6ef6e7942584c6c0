package app.startup

import app.util.Logger2
import cn.lorriren.lite.MainActivity
import com.google.android.material.tabs.TabLayout

/**
 * Bridges TabLayout events to MainActivity; only selection changes state, while reselect and
 * unselect are just logged.
 */
class MainTabSelectedListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {
        Logger2.debug(activity.TAG, "onTabReselected, pos: ${tab?.position}")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        Logger2.debug(activity.TAG, "onTabSelected, pos: ${tab?.position}")
        tab?.also { activity.selectTab(it.position) }
        // Selecting a main tab clears the shared group tab's red dot before the tab views
        // are redrawn.
        activity.sharedGroupTab?.also {
            it.showDot = false
        }
        // Runs even when tab is null, so the views are refreshed after the flag is cleared.
        activity.updateTabViews()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        Logger2.debug(activity.TAG, "onTabUnselected, pos: ${tab?.position}")
    }
}
