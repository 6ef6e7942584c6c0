/*
 * Callbacks for an Android ActionMode starting and finishing, each with an on- and a dispatch-
 * variant.
 */
package cn.lorriren.presentation.ui.widgets.actionMode

import android.view.ActionMode

interface ActionModeCallback {
    fun onActionModeStarted(actionMode: ActionMode)
    fun onActionModeFinished(actionMode: ActionMode)
    fun dispatchActionModeStarted(actionMode: ActionMode)
    fun dispatchActionModeFinished(actionMode: ActionMode)
}
