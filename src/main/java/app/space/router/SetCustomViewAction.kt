/*
 * Deferred action that, when invoked, puts a custom view into the controller's empty view.
 */
package app.space.router

import android.view.View

class SetCustomViewAction(val host: SpaceEmptyViewController, val customView: View) : () -> Unit {
    override fun invoke() {
        host.emptyView.setCustomView(customView)
    }
}
