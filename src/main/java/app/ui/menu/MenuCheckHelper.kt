/*
 * Keeps one checked item per group of menu items and adds a coloured check sign to the checked
 * item's title. checkMenu registers items either all under group 0 or, for each submenu, under the
 * parent item's id. updateChecked then stores the chosen id for that group, sets isChecked within
 * the group and rewrites every registered title. checkedIdByGroup survives re-registration, so an
 * earlier choice wins over the menu's own checked flags when the menu is checked again.
 */
package app.ui.menu

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import cn.lorriren.presentation.R

class MenuCheckHelper(val context: Context) {

    /**
     * Registered items per group id, each paired with its title as it was at registration.
     */
    private val itemsByGroup = HashMap<Int, MutableList<CheckableMenuItem>>()
    /**
     * Reverse lookup that updateChecked uses to find the group of a checked id.
     */
    private val groupIdByItemId = HashMap<Int, Int>()
    /**
     * Last checked id per group; checkMenu does not clear it.
     */
    private val checkedIdByGroup = HashMap<Int, Int>()

    private var initialized = false

    fun checkMenu(menu: Menu, force: Boolean, checkGroup: Boolean) {
        // Runs once unless force is set; a menu with no visible items is skipped without setting
        // initialized, so a later call tries again.
        if ((initialized && !force) || !menu.hasVisibleItems()) {
            return
        }

        initialized = true
        itemsByGroup.clear()
        groupIdByItemId.clear()

        if (checkGroup) {
            // In flat mode every top-level item goes into group 0, checkable or not; a stored id
            // takes priority, otherwise the first item found checked.
            var checkedId = checkedIdByGroup[0]

            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                registerItem(0, item)

                if (checkedId == null && item.isChecked) {
                    checkedId = item.itemId
                }
            }

            updateChecked(checkedId)
        } else {
            for (index in 0 until menu.size()) {
                checkSubMenu(menu.getItem(index))
            }
        }
    }

    fun checkSubMenu(item: MenuItem) {
        // Only items with a submenu and a non-zero id form a group, since the id is the group key
        // and 0 is used for flat mode.
        if (!item.hasSubMenu() || item.itemId == 0) return

        var checkedId = checkedIdByGroup[item.itemId]

        val subMenu = item.subMenu
        for (index in 0 until subMenu.size()) {
            val subItem = subMenu.getItem(index)
            // Nested submenus recurse and form their own group keyed by their parent item's id;
            // only checkable leaves are registered here.
            if (subItem.hasSubMenu()) {
                checkSubMenu(subItem)
            } else if (subItem.isCheckable) {
                if (checkedId == null && subItem.isChecked) {
                    checkedId = subItem.itemId
                }
                registerItem(item.itemId, subItem)
            }
        }

        // Example: parent 5 with children 51 and 52, where 52 is checked and nothing is stored
        // yet: checkedId becomes 52, group 5 stores 52, and 51 is unchecked.
        updateChecked(checkedId)
    }

    private fun registerItem(groupId: Int, item: MenuItem) {
        var checkableItems = itemsByGroup[groupId]

        // A missing or empty list is replaced with a fresh one, which checkableItems then points
        // to.
        if (checkableItems == null || checkableItems.isEmpty()) {
            itemsByGroup[groupId] = mutableListOf<CheckableMenuItem>().also { checkableItems = it }
        }

        checkableItems!!.add(CheckableMenuItem(item, item.title ?: ""))
        groupIdByItemId[item.itemId] = groupId
    }

    fun updateChecked(checkedId: Int?) {
        if (checkedId == null) {
            return
        }

        // Ids that no check pass has registered are ignored.
        val groupId = groupIdByItemId[checkedId] ?: return

        checkedIdByGroup[groupId] = checkedId

        for (item in itemsByGroup[groupId]!!) {
            item.menuItem.isChecked = item.menuItem.itemId == checkedId
        }

        // Checked items get a coloured check mark appended to their title
        itemsByGroup.values.forEach { groupItems ->
            groupItems.forEach { item ->
                val originTitle = item.title
                // Titles are rebuilt from the registered title on each update, so repeated updates
                // do not stack the suffix.
                item.menuItem.let { menuItem ->
                    if (menuItem.isChecked) {
                        val suffix = "        √"
                        SpannableStringBuilder(originTitle).let {
                            it.append(suffix)
                            // The colour span covers the whole title plus the suffix, from 0 to
                            // the builder's length.
                            it.setSpan(
                                ForegroundColorSpan(
                                    context.resources.getColor(
                                        R.color.colorPrimary
                                    )
                                ),
                                0,
                                it.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            menuItem.title = it
                        }
                    } else {
                        menuItem.title = originTitle
                    }
                }
            }
        }
    }

    class CheckableMenuItem(
        val menuItem: MenuItem,
        val title: CharSequence
    )
}
