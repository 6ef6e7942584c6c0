/*
 * Function object that runs the wrapped lambda each time it is invoked.
 */
package app.privacy

class ActionWrapper(private val wrappedAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        wrappedAction.invoke()
    }
}
