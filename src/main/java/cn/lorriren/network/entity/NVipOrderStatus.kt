/*
 * Pairs an order id with a numeric status code, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVipOrderStatus(
    @SerializedName("order_id")
    val orderId: Long?,
    @SerializedName("status")
    val status: Long?,
)
