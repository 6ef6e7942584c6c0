/*
 * Deferred action that, when invoked, sets the label and click handler of the empty view's button.
 */
package app.space.router

class SetDialogButtonAction(val host: SpaceEmptyViewController,val message: CharSequence,val action: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        host.emptyView.setButton(message,action)
    }
}
