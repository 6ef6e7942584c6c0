/*
 * Gson-mapped login body holding mobile and country_code plus password_plain, password and
 * sms_code, each under its own key; all five are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAuthLoginRequest constructor(
    @JvmField @SerializedName("mobile") val mobile: String?,
    @JvmField @SerializedName("country_code") val countryCode: String?,
    @JvmField @SerializedName("password_plain") val passwordPlain: String?,
    @JvmField @SerializedName("password") val password: String?,
    @JvmField @SerializedName("sms_code") val smsCode: String?
) {
    fun getCountryCode(): String? = countryCode

    fun getMobile(): String? = mobile

    fun getPassword(): String? = password

    fun getPasswordPlain(): String? = passwordPlain

    fun getSmsCode(): String? = smsCode

    /**
     * Member-less companion object; it serves only as a receiver for companion extensions.
     */
    companion object
}
