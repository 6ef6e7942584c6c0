/*
 * Forwards each action-mode menu item click to the owning fragment's handleSelectMenuItem.
 */
package app.asset.viewmodel

import android.view.MenuItem
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

internal class MosaicActionItemClickListener(private val owner: BasePhotosFragment) : AbsActionModeCallBack.OnActionItemClickListener {

    override fun onActionItemClick(item: MenuItem) {
        owner.handleSelectMenuItem(item)
    }
}
