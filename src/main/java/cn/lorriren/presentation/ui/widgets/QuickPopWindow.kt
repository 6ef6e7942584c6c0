/*
 * Wraps a CustomPopupWindow behind a small API whose only way in is the nested Builder, since the
 * constructor is private. The Builder collects a content view, a window mode, an optional dismiss
 * listener and an optional animation style. build then creates the CustomPopupWindow, applies the
 * size and options, and hands it to a new QuickPopWindow. Every show, dismiss and isShowing method
 * forwards straight to that one wrapped window, so all positioning behaviour lives in
 * CustomPopupWindow.
 */
package cn.lorriren.presentation.ui.widgets

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import androidx.annotation.StyleRes

class QuickPopWindow private constructor(popupWindow: CustomPopupWindow) {
    /**
     * This is the single window that every method below forwards to; it is set at construction and
     * never replaced.
     */
    private val popupWindow: CustomPopupWindow = popupWindow

    fun dismiss() {
        this.popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return this.popupWindow.isShowing
    }

    fun showAsDropDown(anchor: View) {
        this.popupWindow.showAsDropDown(anchor)
    }

    fun showAsDropDownMask(anchor: View) {
        this.popupWindow.showAsDropDownMask(anchor)
    }

    fun showAtLocation(anchor: View, gravity: Int, xoff: Int, yoff: Int) {
        this.popupWindow.showAtLocation(anchor, gravity, xoff, yoff)
    }

    fun showBottom() {
        this.popupWindow.showBottom()
    }

    fun showTop() {
        this.popupWindow.showTop()
    }

    fun showViewBottom(view: View, yoff: Int) {
        this.popupWindow.showViewBottom(view, yoff)
    }

    fun showViewTop(view: View, yoff: Int) {
        this.popupWindow.showViewTop(view, yoff)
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
     * This marker is applied to the windowMode parameter and kept only in source, so it does not
     * check the value at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class WindowMode

    class Builder(private val context: Context) {
        private var contentView: View? = null
        /**
         * Defaults to 1, the WRAP_CONTENT value in the companion, so a window is wrap-sized unless
         * another mode is set.
         */
        private var windowMode = 1
        private var onDismissListener: PopupWindow.OnDismissListener? = null
        /**
         * A value of -1 means no style was chosen, and build then leaves the window's own
         * animation style untouched.
         */
        private var animation = -1


        fun contentView(view: View): Builder {
            this.contentView = view
            return this
        }

        fun setOnDismissListener(listener: PopupWindow.OnDismissListener): Builder {
            this.onDismissListener = listener
            return this
        }

        fun windowMode(@WindowMode mode: Int): Builder {
            this.windowMode = mode
            return this
        }

        fun animationStyle(@StyleRes animation: Int): Builder {
            this.animation = animation
            return this
        }

        fun build(): QuickPopWindow {
            val contentView = this.contentView
            // A popup needs something to show, so build fails here at once instead of producing an
            // empty window.
            if (contentView == null) {
                throw IllegalArgumentException("contentView must non-null")
            }
            val popupWindow = CustomPopupWindow(this.context)
            popupWindow.contentView = contentView
            // The values -2 and -1 are the platform WRAP_CONTENT and MATCH_PARENT sizes. Mode 1
            // wraps both sides, while any other mode, such as MATCH_PARENT (0), fills the width
            // and still wraps the height.
            if (this.windowMode == 1) {
                popupWindow.width = -2
                popupWindow.height = -2
            } else {
                popupWindow.width = -1
                popupWindow.height = -2
            }
            val onDismissListener = this.onDismissListener
            if (onDismissListener != null) {
                popupWindow.setOnDismissListener(onDismissListener)
            }
            if (this.animation != -1) {
                popupWindow.animationStyle = this.animation
            }
            return QuickPopWindow(popupWindow)
        }
    }

    companion object {
        const val ALPHA = 0.7f
        const val MATCH_PARENT = 0
        const val WRAP_CONTENT = 1
    }
}
