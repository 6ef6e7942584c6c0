/*
 * Request body carrying one nullable String under the "app_key" JSON key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetCommonFeedbackRequest
(
    @SerializedName("app_key") val appKey: String?,
) {
    companion object
}
