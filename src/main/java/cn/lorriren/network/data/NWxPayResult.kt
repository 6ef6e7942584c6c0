/*
 * Gson-mapped payment parameters read from lowercase JSON keys; each field stays null when the
 * reply leaves it out.
 */
package cn.lorriren.network.data

import com.google.gson.annotations.SerializedName

class NWxPayResult {
    @SerializedName("prepayid")
    var prepayId: String? = null
    @SerializedName("noncestr")
    var nonceStr: String? = null
    @SerializedName("timestamp")
    var timestamp: String? = null
    /**
     * The JSON key is paysign but the Kotlin property is named sign.
     */
    @SerializedName("paysign")
    var sign: String? = null
    @SerializedName("appid")
    var appId: String? = null
    @SerializedName("order_id")
    var orderId: String? = null
}
