/*
 * Reports the result of adding media to a space as a toast: success, the server's own message for
 * a ServerError failure, or a generic failure message otherwise.
 */
package app.feed.preview

import network.error.ServerError
import app.common.result.Result
import app.util.ToastUtils

class SaveResultCallback(val fragment: FeedPreviewFragment): (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        if (result.isSuccess) {
            ToastUtils.show(fragment.context, "保存成功")
        } else if (result.throwable is ServerError) {
            ToastUtils.show(fragment.context, result.throwable!!.message)
        } else {
            ToastUtils.show(fragment.context, "保存失败")
        }
    }
}
