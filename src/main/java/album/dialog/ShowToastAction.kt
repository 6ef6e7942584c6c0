package album.dialog

import i.y.c0

internal class ShowToastAction(val provider: TagPhotosFragment) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        if (success) {
            c0.b(provider.context, "")
        }
    }
}
