/*
 * Payment parameters returned as strings, plus the order id.
 */
package app.config

data class WxPayResult(
    val appId: String,
    val nonceStr: String,
    val sign: String,
    val prepayId: String,
    val timestamp: String,
    val orderId: String)
