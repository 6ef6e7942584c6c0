/*
 * Adds a bottom bar to the base action-mode callback and passes data to that bar through
 * IMenuStateable.setData. Starting with a bottom bar creates an ActionModeBottomBarHelper, built
 * with bottomBrotherResId when one was given. The start then inflates the bottom menu and attaches
 * it to the root layout with the same item-click listener as the top menu. Only then does it start
 * the mode and turn the status bar white. Destroying the mode tears the helper down and drops it,
 * so the next start builds a new one.
 */
package cn.lorriren.presentation.ui.widgets.actionMode

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.ActionMode
import android.view.View
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu
import cn.lorriren.presentation.ui.widgets.bottom.IMenuStateable
import app.space.SpaceContext

class PrimaryActionCallBack<BottomData: Any?>(private val bottomBrotherResId: Int? = null): AbsActionModeCallBack(), IMenuStateable<BottomData> {


    var bottomBarHelper: ActionModeBottomBarHelper<BottomData>? = null

    override fun finishActionMode() {
        super.finishActionMode()
        bottomBarHelper?.onDestroy()
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        super.onDestroyActionMode(mode)
        bottomBarHelper?.onDestroy()
        bottomBarHelper = null
    }

    override fun setData(data: BottomData, spaceContext: SpaceContext) {
        // Nothing happens while no helper exists, that is, before a bottom-bar start or after the
        // mode is destroyed.
        bottomBarHelper?.setData(data, spaceContext)
    }

    fun startActionMode(activity: Activity, view: View, actionMenuResId: Int, bottomBarResId: Int, title: String? = null) {
        startActionMode(activity, view, BottomMenu(activity), actionMenuResId, bottomBarResId, title)
    }

    fun startActionMode(activity: Activity,
                        view: View,
                        bottomBar: BottomMenu,
                        actionMenuResId: Int,
                        bottomBarResId: Int,
                        title: String? = null) {
        // A helper left over from an earlier start that was never destroyed is reused.
        if (bottomBarHelper == null) {
            bottomBarHelper = bottomBrotherResId?.let {
                ActionModeBottomBarHelper(activity, it)
            }?: ActionModeBottomBarHelper(activity)
        }
        bottomBar.inflate(bottomBarResId)
        bottomBarHelper?.putBottomBarToRootLayout(bottomBar, onActionItemClickListener)
        startActionMode(view, actionMenuResId, title)
        // Window.statusBarColor is only available from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = Color.WHITE
        }
    }

    /**
     * Starts only the top action mode and creates no bottom bar.
     */
    fun startActionMode(activity: Activity, view: View, actionMenuResId: Int, title: String? = null) {
        startActionMode(view, actionMenuResId, title)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = Color.WHITE
        }
    }
}
