/*
 * Request body that sends a Long feedbackIdCursor, an appKey, a Long count, and the networkType,
 * osVersion and contact Strings; every field is nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetUserFeedbackRequest(
    @SerializedName("feedback_id_cursor") val feedbackIdCursor: Long?,
    @SerializedName("app_key") val appKey: String?,
    @SerializedName("count") val count: Long?,
    @SerializedName("network_type") val networkType: String?,
    @SerializedName("os_version") val osVersion: String?,
    @SerializedName("contact") val contact: String?,
) {
    companion object
}
