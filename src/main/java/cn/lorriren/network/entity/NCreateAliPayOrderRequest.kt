/*
 * The request body that names the product for an AliPay order. The empty companion object lets
 * callers declare extension functions on the type.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateAliPayOrderRequest @JvmOverloads constructor(
        @SerializedName("product_id")
        val productId: String?) {
    companion object
}
