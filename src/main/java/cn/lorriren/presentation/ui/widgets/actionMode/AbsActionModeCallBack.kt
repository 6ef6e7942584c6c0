/*
 * Adapts ActionMode.Callback so a caller can start an action mode from a view with a menu resource
 * and optional title, and hear about item clicks and the mode ending through two listeners.
 * onPrepareActionMode records the mode and menu, and onDestroyActionMode notifies the finish
 * listener before clearing the mode.
 */
package cn.lorriren.presentation.ui.widgets.actionMode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

open class AbsActionModeCallBack : ActionMode.Callback {

    interface OnActionItemClickListener {
        fun onActionItemClick(menuItem: MenuItem)
    }

    interface OnActionModeFinishListener {
        fun onActionModeFinish()
    }


    var onActionItemClickListener:OnActionItemClickListener? = null

    var onActionModeFinishListener:OnActionModeFinishListener? = null

    private var menuResId = 0

    private var title: String? = null

    var mode: ActionMode? = null

    var menu: Menu? = null

    open fun finishActionMode() {
        mode?.finish()
    }

    override fun onActionItemClicked(mode: ActionMode?, menuItem: MenuItem?): Boolean {
        onActionItemClickListener?.onActionItemClick(menuItem!!)
        return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode!!.menuInflater.inflate(menuResId, menu)
        mode.title = title
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        onActionModeFinishListener?.onActionModeFinish()
        this.mode = null
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        this.mode = mode
        this.menu = menu
        return true
    }

    fun startActionMode(view: View, menuResId: Int, title: String? = null) {
        // These fields must be set before view.startActionMode, because starting the mode reaches
        // onCreateActionMode, which reads them to inflate the menu and set the title.
        this.menuResId = menuResId
        this.title = title
        view.startActionMode(this)
    }
}
