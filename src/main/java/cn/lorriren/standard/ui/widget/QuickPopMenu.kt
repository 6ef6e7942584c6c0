package cn.lorriren.standard.ui.widget

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

/**
 * A small pop-up menu from a menu resource, anchored at a view. Callers build it, may change the
 * items through [menu], then [show] it; a click goes to the listener given to the builder.
 */
class QuickPopMenu private constructor(private val popup: PopupMenu) {

    val menu: Menu
        get() = popup.menu

    fun show() {
        popup.show()
    }

    class Builder(private val context: Context) {
        private var menuRes = 0
        private var anchorView: View? = null
        private var listener: ((MenuItem) -> Boolean)? = null

        fun menu(menuRes: Int): Builder {
            this.menuRes = menuRes
            return this
        }

        fun anchorView(view: View): Builder {
            this.anchorView = view
            return this
        }

        fun setOnMenuItemClickListener(listener: (MenuItem) -> Boolean): Builder {
            this.listener = listener
            return this
        }

        fun build(): QuickPopMenu {
            val popup = PopupMenu(context, anchorView!!)
            if (menuRes != 0) {
                popup.inflate(menuRes)
            }
            val l = listener
            if (l != null) {
                popup.setOnMenuItemClickListener { item -> l(item) }
            }
            return QuickPopMenu(popup)
        }
    }
}
