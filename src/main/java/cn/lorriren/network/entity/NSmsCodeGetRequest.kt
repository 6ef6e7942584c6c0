/*
 * Gson-mapped request for an SMS code sent to a mobile number and country code, with a userCheck
 * flag.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSmsCodeGetRequest(
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("country_code") val countryCode: String?,
    @SerializedName("user_check") val userCheck: Boolean?
) {
    companion object
}
