/*
 * Receives the result of a share request: onCreate passes the launching intent to the handler from
 * FileUtils2.create, with this activity as the callback. A type-4 response shows a success or
 * failure message based on its error code, and the activity then closes.
 */
package tc.lorriren.douyinapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import lib.vendor.open.core.api.client.ContactPanelHandler
import sdk.share.callback.ResponseHandler
import sdk.share.message.BaseRequest
import sdk.share.message.BaseResponse
import lib.vendor.open.core.common.share.ShareClientResponse
import app.update.stats.FileUtils2
import app.util.ToastUtils

class DouYinEntryActivity : Activity(), ResponseHandler {
    var shareHandler: ContactPanelHandler? = null

    override fun handleRequest(baseRequest: BaseRequest?) {

    }

    override fun handleResponse(resp: BaseResponse) {
        // type 4 is the result of a share request
        if (resp.getType() == 4) {
            // The cast relies on every type-4 response being a ShareClientResponse.
            val response = resp as ShareClientResponse
            if (response.errorCode == 0) {
                ToastUtils.show(this, "分享成功！")
            } else {
                ToastUtils.show(this, "分享失败！")
            }
        }
        // Runs for every response type, not only shares.
        finish()
    }

    override fun handleIntent(intent: Intent?) {
        ToastUtils.show(this, "Intent出错")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val handler = FileUtils2.create(this)
        shareHandler = handler
        // If create returns null, the intent is ignored and neither callback is reached from here.
        handler?.handleIntent(getIntent(), this)
    }
}
