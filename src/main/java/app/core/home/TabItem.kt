package app.core.home

import androidx.fragment.app.Fragment

/**
 * One bottom tab of the main screen: its icon, title and fragment, and whether its red dot shows.
 */
class TabItem(val id: Long, val iconRes: Int, val title: String, val fragment: Fragment) {
    @JvmField
    var showDot = false
}
