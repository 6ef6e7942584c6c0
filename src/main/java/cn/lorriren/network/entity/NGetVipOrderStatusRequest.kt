package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Asks for the state of one VIP order.
 */
class NGetVipOrderStatusRequest(
    @SerializedName("order_id") val orderId: Long?
) {
    companion object
}
