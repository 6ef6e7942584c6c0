/*
 * Gson model holding one nullable string, read from the JSON key "encoded_order".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAliPayOrderDetails(
    @SerializedName("encoded_order")
    val encodedOrder: String?
)
