/*
 * Gson-mapped query for real-name auth state, keyed by appId and a scene string.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NQueryRealNameAuthRequest(
    @SerializedName("app_id") val appId: Long?,
    @SerializedName("scene") val scene: String?
) {
    companion object
}
