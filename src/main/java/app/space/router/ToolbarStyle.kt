package app.space.router

/**
 * Where a toolbar page's content sits (ToolbarHelper.attachView, by ordinal): Z_UNDER_TB pins it
 * to the container's top, under the toolbar; BELOW_TB places it below the toolbar.
 */
enum class ToolbarStyle {
    Z_UNDER_TB,
    BELOW_TB
}
