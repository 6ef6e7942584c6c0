/*
 * When a PeoplesFragment's action mode ends, this listener takes the adapter out of editing,
 * refreshes the selection state and hides the edit-mode button row.
 */
package app.people.ui

import android.view.View
import android.widget.LinearLayout
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.widgets.actionMode.AbsActionModeCallBack

internal class HiddenPeopleActionFinishListener(private val fragment: PeoplesFragment) :
    AbsActionModeCallBack.OnActionModeFinishListener {

    override fun onActionModeFinish() {
        fragment.adapter.exitEditing()
        fragment.refreshSelectionState()
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        fragment.requireView().findViewById<LinearLayout>(R.id.edit_mode_btns).visibility =
            View.INVISIBLE
    }
}
