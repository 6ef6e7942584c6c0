/*
 * Callback that asks the fragment's view model to reload with a fixed label.
 */
package album.dialog

internal class ReloadAction(val provider: TagPhotosFragment) : Function0<Unit> {

    override fun invoke() {
        provider.vm.reload("people cover")
    }
}
