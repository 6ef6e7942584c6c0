/*
 * Gson-mapped auth state holding a numeric status plus masked identity code and name strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRealNameAuthInfos(
    @SerializedName("auth_status") val authStatus: Long?,
    @SerializedName("identity_code_mask") val identityCodeMask: String?,
    @SerializedName("identity_name_mask") val identityNameMask: String?
)
