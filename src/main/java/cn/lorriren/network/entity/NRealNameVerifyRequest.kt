/*
 * Gson-mapped verification request that sends an identity code, a name and a numeric identity type
 * under the same appId and scene pair that NQueryRealNameAuthRequest uses.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRealNameVerifyRequest(
    @SerializedName("app_id") val appId: Long?,
    @SerializedName("scene") val scene: String?,
    @SerializedName("identity_code") val identityCode: String?,
    @SerializedName("identity_name") val identityName: String?,
    @SerializedName("identity_type") val identityType: Long?
) {
    companion object
}
