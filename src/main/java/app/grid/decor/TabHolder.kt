package app.grid.decor

import android.content.Context
import com.google.android.material.tabs.TabLayout

/**
 * Holds a tab layout, its context and the selected index.
 */
class TabHolder {
    var context: Context? = null
    var tabLayout: TabLayout? = null
    /**
     * -1 means no tab is selected yet.
     */
    var selectedIndex = -1
}
