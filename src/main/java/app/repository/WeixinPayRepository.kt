/*
 * Creates a WeChat Pay order for a product ID and returns the order's signing fields, with each
 * missing field replaced by an empty string.
 */
package app.repository

import app.api.PayApiHolder
import app.config.WxPayResult
import cn.lorriren.network.entity.NCreateWeixinPayOrderRequest
import core.ext.execute

class WeixinPayRepository {

    private val payApi = PayApiHolder()

    fun createWeixinPayOrder(productId: String): WxPayResult {
        val nResponse = execute(payApi.api.createWeixinPayOrder(NCreateWeixinPayOrderRequest(productId)))
        // data is asserted non-null, so a reply without it throws NullPointerException instead of
        // returning empty fields.
        val data = nResponse.data!!
        return WxPayResult(
            data.appid ?: "",
            data.noncestr ?: "",
            data.paysign ?: "",
            data.prepayid ?: "",
            data.timestamp ?: "",
            data.orderId ?: ""
        )
    }
}
