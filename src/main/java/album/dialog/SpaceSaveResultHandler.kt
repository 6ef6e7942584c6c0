package album.dialog

import app.common.result.Result
import i.y.c0
import network.error.ServerError

/**
 * Shows a toast for the outcome of saving assets into a space.
 */
class SpaceSaveResultHandler(private val owner: CommonPhotosLibFragment) : (Any) -> Unit {

    override fun invoke(result: Any) {
        @Suppress("UNCHECKED_CAST")
        val typedResult = result as Result<Unit>
        if (typedResult.isSuccess) {
            c0.b(owner.context, "保存成功")
        } else if (typedResult.throwable is ServerError) {
            c0.b(owner.context, typedResult.throwable!!.message)
        } else {
            c0.b(owner.context, "保存失败")
        }
    }
}
