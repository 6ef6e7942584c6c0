/*
 * Gson-mapped password update body, keyed by country code and mobile, with a numeric code and the
 * password.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPasswordPutRequest(
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("code") val code: Long?,
    @SerializedName("password") val password: String?
) {
    /**
     * Declares no members; Kotlin lets companion extension functions be attached to it.
     */
    companion object
}
