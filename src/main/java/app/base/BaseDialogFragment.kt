package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import app.space.router.AbsDialogFragment
import app.space.router.NavigationCallback
import app.space.router.SpaceViewModelFactory
import app.space.router.ToolbarHelper
import app.space.router.ToolbarStyle
import cn.lorriren.presentation.R

/**
 * A full-screen dialog page with a toolbar (layout_base_content, set up by ToolbarHelper): the
 * page's own view from onCreateContentView goes into rootView, contentView is the toolbar bar.
 */
abstract class BaseDialogFragment : AbsDialogFragment(), NavigationCallback {
    var rootView: ViewGroup? = null
    var contentView: View? = null
    lateinit var toolbar: ToolbarHelper

    /** Where the content sits relative to the toolbar. */
    open val previewMode: ToolbarStyle
        get() = ToolbarStyle.BELOW_TB

    abstract fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_base_content, container, false) as ViewGroup
        rootView = root
        val bar: ViewGroup = root.findViewById(R.id.toolbar_layout)
        contentView = bar
        toolbar = ToolbarHelper(requireActivity(), this, this, root, bar, true)
        toolbar.addView(onCreateContentView(inflater, root, savedInstanceState))
        val menuRes = getTopMenuRes()
        if (menuRes != 0) {
            toolbar.toolbar.inflateMenu(menuRes)
            toolbar.toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
            setupMenu(toolbar.toolbar.menu)
            updateMenu(toolbar.toolbar.menu)
        }
        return root
    }

    /** The toolbar's menu, 0 for none. */
    open fun getTopMenuRes(): Int = 0

    open fun setupMenu(menu: Menu) {}

    open fun updateMenu(menu: Menu?) {}

    override fun getToolbarStyle(): ToolbarStyle = previewMode

    override fun onBack() {
        handleBack()
    }

    /** Back from the toolbar or the key; true when handled. */
    open fun handleBack(): Boolean {
        dismiss()
        return true
    }

    fun getViewModelFactory(): SpaceViewModelFactory = getSpaceDelegate()
}
