package cn.lorriren.presentation.ui.menu

import android.content.Context
import android.view.Menu

/**
 * Keeps which sort order and which grouping the photo grid's toolbar menu has chosen, and checks
 * those items when the menu is built.
 */
class MenuSelectStatusHelper(context: Context) {
    private val prefs = context.getSharedPreferences("menu_select_status", Context.MODE_PRIVATE)
    private val orderIds = listOf(cn.lorriren.presentation.R.id.menu_order_create_date, cn.lorriren.presentation.R.id.menu_order_update_date)
    private val groupIds = listOf(cn.lorriren.presentation.R.id.menu_mosaic_timly, cn.lorriren.presentation.R.id.menu_mosaic_monthly, cn.lorriren.presentation.R.id.menu_mosaic_yearly)

    fun updateMenu(menu: Menu, checkOrder: Boolean, checkGroup: Boolean) {
        val order = prefs.getInt("order", orderIds[0])
        val group = prefs.getInt("group", groupIds[0])
        if (checkOrder) orderIds.forEach { menu.findItem(it)?.isChecked = it == order }
        if (checkGroup) groupIds.forEach { menu.findItem(it)?.isChecked = it == group }
    }

    fun selectMenuItem(itemId: Int) {
        when (itemId) {
            in orderIds -> prefs.edit().putInt("order", itemId).apply()
            in groupIds -> prefs.edit().putInt("group", itemId).apply()
        }
    }
}
