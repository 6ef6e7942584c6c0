/*
 * When the action mode on a HiddenPeoplesFragment ends, the adapter leaves editing first, and only
 * then does updateSelectionUi redraw from the adapter's new state.
 */
package app.people.ui

import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

internal class HiddenPeopleSelectionFinishListener(private val fragment: HiddenPeoplesFragment) :
    AbsActionModeCallBack.OnActionModeFinishListener {

    override fun onActionModeFinish() {
        fragment.adapter.exitEditing()
        fragment.updateSelectionUi()
    }
}
