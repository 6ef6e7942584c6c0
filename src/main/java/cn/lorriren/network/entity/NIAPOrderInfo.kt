/*
 * Gson model holding one nullable string, read from the JSON key "order_str".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NIAPOrderInfo(
    @SerializedName("order_str")
    val orderStr: String?
)
