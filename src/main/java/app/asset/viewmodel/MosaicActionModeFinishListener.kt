/*
 * Reacts to the end of the action mode by calling stopEdit on the owning fragment's media adapter.
 */
package app.asset.viewmodel

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

internal class MosaicActionModeFinishListener(private val owner: BasePhotosFragment) : AbsActionModeCallBack.OnActionModeFinishListener {

    override fun onActionModeFinish() {
        owner.mediaAdapter.stopEdit()
    }
}
