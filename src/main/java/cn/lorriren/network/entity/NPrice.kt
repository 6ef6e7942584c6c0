/*
 * Gson-mapped product price entry whose current, original and promotion prices are all Strings, so
 * callers must parse them before doing any arithmetic; duration is a Long.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPrice(
    @SerializedName("product_id") val productId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("current_price") val currentPrice: String?,
    @SerializedName("origin_price") val originPrice: String?,
    @SerializedName("duration") val duration: Long?,
    @SerializedName("promotion_price") val promotionPrice: String?,
    @SerializedName("promotion_desc") val promotionDesc: String?
)
