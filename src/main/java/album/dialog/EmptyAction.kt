/*
 * Parameterless callback that does nothing when it is invoked.
 */
package album.dialog

internal object EmptyAction : Function0<Unit> {

    override fun invoke() {
    }
}
