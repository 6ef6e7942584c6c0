/*
 * Handles a sort-popup tap: it moves the check mark, maps the menu id to a SortTypes value, passes
 * it to the view model's setSort and reports that value as a stat.
 */
package app.album.ui

import android.view.MenuItem
import cn.lorriren.lite.R

/**
 * 菜单的 item 监听。
 */
class SortMenuItemListener(val fragment: AlbumListFragment): (MenuItem)->Boolean {
    override fun invoke(menuItem: MenuItem): Boolean {
        fragment.menuSelectStatusHelper.updateChecked(menuItem.itemId)
        val code = when (menuItem.itemId) {
            R.id.menu_update_time -> {
                SortTypes.UPDATE_TIME
            }
            R.id.menu_create_time -> {
                SortTypes.CREATE_TIME
            }
            R.id.menu_name -> {
                SortTypes.NAME
            }
            R.id.menu_default -> {
                SortTypes.DEFAULT
            }
            else -> {
                SortTypes.DEFAULT
            }
        }
        fragment.viewModel.setSort(code)
        fragment.homePageMonitor.report("clickSort", code.value)
        // Returning true marks the tap as handled.
        return true
    }
}
