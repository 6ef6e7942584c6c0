/*
 * Turns a save result into a toast on the owner's context: success shows a saved message, a
 * ServerError shows the server's own message, and any other failure shows a generic failure text.
 */
package album.dialog

import app.common.result.Result
import app.util.CommonHelpers
import network.error.ServerError

class SpaceSaveResultHandler(private val owner: CommonPhotosLibFragment) : (Any) -> Unit {

    override fun invoke(result: Any) {
        @Suppress("UNCHECKED_CAST")
        val typedResult = result as Result<Unit>
        if (typedResult.isSuccess) {
            CommonHelpers.showToast(owner.context, "保存成功")
        } else if (typedResult.throwable is ServerError) {
            CommonHelpers.showToast(owner.context, typedResult.throwable!!.message)
        } else {
            CommonHelpers.showToast(owner.context, "保存失败")
        }
    }
}
