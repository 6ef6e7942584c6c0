/*
 * Login result payload: a nullable token string and a nullable NUserSelfProfile read from
 * user_profile.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAuthLoginResponseData(
    @JvmField @SerializedName("token") val token: String?,
    @JvmField @SerializedName("user_profile") val userProfile: NUserSelfProfile?
) {
    fun getToken(): String? = token

    fun getUserProfile(): NUserSelfProfile? = userProfile
}
