/*
 * The request body that names the product for an IAP order. It has the same shape as the AliPay
 * and Weixin requests.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCreateIAPPayOrderRequest @JvmOverloads constructor(
        @SerializedName("product_id")
        val productId: String?) {
    companion object
}
