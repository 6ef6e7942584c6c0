/*
 * Forwards menu clicks to the fragment and always reports the click as handled.
 */
package app.share.space

import android.view.MenuItem

class OptionsMenuListener(private val fragment: SpaceListFragment2) : (MenuItem) -> Boolean {
    override fun invoke(item: MenuItem): Boolean {
        fragment.onMenuItemClick(item)
        return true
    }
}
