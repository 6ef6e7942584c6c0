package app.common.ui.base

import android.view.View
import app.space.router.NavigationCallback

/**
 * A page with a toolbar (AbsToolbarActivity): its ToolbarHelper reports back taps here, and the
 * page inflates a custom toolbar content and says whether it shows a toolbar at all.
 */
interface ToolbarHost : NavigationCallback {
    /** Handles a back tap; true when the page took care of it. */
    fun onBackClick(): Boolean

    override fun onBack() {
        onBackClick()
    }

    /** Inflates [res] into the toolbar's content stub; see ToolbarHelper.inflateContent. */
    fun inflateContent(res: Int, alignInParent: Boolean): View

    /** A host holds no views of its own to look up. */
    fun findView(id: Int): View? = null

    fun isToolbarEnabled(): Boolean = true
}
