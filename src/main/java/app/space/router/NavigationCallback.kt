package app.space.router

/**
 * The page a ToolbarHelper serves: it is told of navigation (back) taps and says where its content
 * sits relative to the toolbar.
 */
interface NavigationCallback {
    fun onBack()

    fun getToolbarStyle(): ToolbarStyle = ToolbarStyle.BELOW_TB
}
