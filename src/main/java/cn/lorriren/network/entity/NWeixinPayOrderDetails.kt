/*
 * Holds WeChat Pay order fields read from JSON, all as nullable strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Every value, timestamp and orderId included, is a String, and the package0 property reads the
 * JSON key package0 exactly.
 */
class NWeixinPayOrderDetails(
    @SerializedName("appid")
    val appid: String?,
    @SerializedName("partnerid")
    val partnerid: String?,
    @SerializedName("noncestr")
    val noncestr: String?,
    @SerializedName("prepayid")
    val prepayid: String?,
    @SerializedName("timestamp")
    val timestamp: String?,
    @SerializedName("package0")
    val package0: String?,
    @SerializedName("paysign")
    val paysign: String?,
    @SerializedName("order_id")
    val orderId: String?,
)
