/*
 * Pairs a tab's id, its display title and the fragment shown for it.
 */
package app.personal

import androidx.fragment.app.Fragment

class TabItem(val tabId: Int, val title: String, val fragment: Fragment)
