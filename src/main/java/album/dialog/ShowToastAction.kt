/*
 * Shows a toast on the fragment's context only when the result is true, and false does nothing.
 */
package album.dialog

import app.util.CommonHelpers

internal class ShowToastAction(val provider: TagPhotosFragment) : Function1<Boolean, Unit> {

    override fun invoke(success: Boolean) {
        if (success) {
            CommonHelpers.showToast(provider.context, "")
        }
    }
}
