package cn.lorriren.standard.ui.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/**
 * The popup window that QuickPopWindow wraps: focusable and dismissed by an outside touch. The
 * Bottom/Top variants show it on the activity's window, the View variants below or above a view
 * (showViewTop puts the popup's bottom edge yOffset below the view's bottom edge), and the Mask
 * variants dim the activity's window to QuickPopWindow.ALPHA while the popup shows.
 */
class CustomPopupWindow(private val context: Context) : PopupWindow(context) {

    init {
        isFocusable = true
        isOutsideTouchable = true
        super.setOnDismissListener {
            setMask(false)
            dismissListener?.onDismiss()
        }
    }

    private var dismissListener: OnDismissListener? = null

    override fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun showBottom() {
        val root = activity()?.window?.decorView ?: return
        showAtLocation(root, Gravity.BOTTOM, 0, 0)
    }

    fun showTop() {
        val root = activity()?.window?.decorView ?: return
        showAtLocation(root, Gravity.TOP, 0, 0)
    }

    fun showViewBottom(view: View, yOffset: Int) {
        showAsDropDown(view, 0, yOffset)
    }

    fun showViewTop(view: View, yOffset: Int) {
        showAsDropDown(view, 0, yOffset - contentHeight(view))
    }

    fun showAsDropDownMask(anchor: View) {
        setMask(true)
        showAsDropDown(anchor)
    }

    fun showAsDropDownMask(anchor: View, xoff: Int, yoff: Int) {
        setMask(true)
        showAsDropDown(anchor, xoff, yoff)
    }

    fun showAsDropDownMask(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        setMask(true)
        showAsDropDown(anchor, xoff, yoff, gravity)
    }

    private fun contentHeight(anchor: View): Int {
        val content = contentView ?: return 0
        val widthSpec = if (width > 0) {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(anchor.rootView.width, View.MeasureSpec.AT_MOST)
        }
        content.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return content.measuredHeight
    }

    private fun setMask(on: Boolean) {
        val window = activity()?.window ?: return
        val lp = window.attributes
        lp.alpha = if (on) QuickPopWindow.ALPHA else 1f
        window.attributes = lp
    }

    private fun activity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
