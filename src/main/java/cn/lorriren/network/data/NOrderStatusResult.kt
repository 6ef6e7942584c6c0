/*
 * Gson-mapped order status reply pairing an order id with an integer status.
 */
package cn.lorriren.network.data

import com.google.gson.annotations.SerializedName

class NOrderStatusResult {
    @SerializedName("order_id")
    var orderId: String? = null
    @SerializedName("status")
    var status: Int = 0
}
