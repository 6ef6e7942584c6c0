/*
 * Holds one tab's id, position, title, fragment and hidden flag; equality and hashing use only
 * tabId, so tabs with equal ids match in sets and maps whatever their other fields.
 */
package app.startup

import androidx.fragment.app.Fragment

class MainTab(
    val tabId: Long,
    val position: Int,
    var title: String,
    val fragment: Fragment,
    var hidden: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The exact-class test means a subclass instance never equals a MainTab.
        if (other?.javaClass != MainTab::class.java) {
            return false
        }
        val tab = other as MainTab
        return this.tabId == tab.tabId
    }

    override fun hashCode(): Int {
        return this.tabId.hashCode()
    }
}
