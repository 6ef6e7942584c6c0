/*
 * Wraps a popup window behind a small API whose only shown way to create one is the nested
 * Builder. Builder gathers a content view, a width mode, an optional dismiss listener and an
 * optional animation style, then applies them to one CustomPopupWindow in build(). Every show,
 * dismiss and isShowing call on the wrapper passes straight to that single window, so the window
 * and its settings are fixed once build() returns.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.IntDef

/**
 * The private constructor leaves Builder.build() as the only shown way to get an instance.
 */
class QuickPopWindow private constructor(private val popupWindow: CustomPopupWindow) {

    fun showAtLocation(anchor: View, gravity: Int, x: Int, y: Int) {
        popupWindow.showAtLocation(anchor, gravity, x, y)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun showBottom() {
        popupWindow.showBottom()
    }

    fun showTop() {
        popupWindow.showTop()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    fun showViewBottom(view: View, yOffset: Int) {
        popupWindow.showViewBottom(view, yOffset)
    }

    fun showViewTop(view: View, yOffset: Int) {
        popupWindow.showViewTop(view, yOffset)
    }

    fun showAsDropDown(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }


    fun showAsDropDownMask(anchor: View) {
        popupWindow.showAsDropDownMask(anchor)
    }

    fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        popupWindow.showAsDropDown(anchor, xoff, yoff)
    }

    fun showAsDropDownMask(anchor: View, xoff: Int, yoff: Int) {
        popupWindow.showAsDropDownMask(anchor, xoff, yoff)
    }

    fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    fun showAsDropDownMask(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        popupWindow.showAsDropDownMask(anchor, xoff, yoff, gravity)
    }


    /**
     * Each setter stores a value and returns the same Builder; nothing touches a window until
     * build().
     */
    class Builder(private val context: Context) {
        private var contentView: View? = null
        private var windowMode = WRAP_CONTENT
        private var onDismissListener: PopupWindow.OnDismissListener? = null
        /**
         * -1 means no animation style was chosen, so build() leaves the window's own style in
         * place.
         */
        private var animation: Int = -1

        fun animationStyle(animation: Int): Builder {
            this.animation = animation
            return this
        }

        fun contentView(view: View): Builder {
            this.contentView = view
            return this
        }


        fun windowMode(@WindowMode windowMode: Int): Builder {
            this.windowMode = windowMode
            return this
        }

        fun setOnDismissListener(listener: PopupWindow.OnDismissListener): Builder {
            this.onDismissListener = listener
            return this
        }

        fun build(): QuickPopWindow {
            // contentView is the only required setting; build() fails with
            // IllegalArgumentException before any window is made if it was never set.
            val contentView = this.contentView ?: throw IllegalArgumentException("contentView must non-null")
            val popupWindow = CustomPopupWindow(context)
            popupWindow.contentView = contentView
            // Only the width depends on the mode: any value other than WRAP_CONTENT, not just
            // MATCH_PARENT, gives a full-width window; the height is wrap-content either way.
            if (windowMode == WRAP_CONTENT) {
                popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            onDismissListener?.let {
                popupWindow.setOnDismissListener(it)
            }
            if (animation != -1) {
                popupWindow.animationStyle = animation
            }
            return QuickPopWindow(popupWindow)
        }
    }

    companion object {
        const val WRAP_CONTENT = 1
        const val MATCH_PARENT = 0
        const val ALPHA = 0.7f
    }

    /**
     * Limits windowMode() arguments to the two constants at lint time only; the check is not kept
     * at runtime.
     */
    @IntDef(WRAP_CONTENT, MATCH_PARENT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class WindowMode
}
