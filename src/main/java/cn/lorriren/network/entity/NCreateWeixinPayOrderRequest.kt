/*
 * The request body that names the product for a Weixin Pay order.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateWeixinPayOrderRequest @JvmOverloads constructor(
        @SerializedName("product_id")
        val productId: String?) {
    companion object
}
