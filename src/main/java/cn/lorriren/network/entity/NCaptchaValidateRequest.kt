/*
 * Gson-mapped body that sends captcha_key and captcha_digits together with auth_state and the same
 * mobile and country_code pair used by NAuthLoginRequest; all five fields are nullable Strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCaptchaValidateRequest constructor(
    @JvmField @SerializedName("captcha_key") val captchaKey: String?,
    @JvmField @SerializedName("captcha_digits") val captchaDigits: String?,
    @JvmField @SerializedName("auth_state") val authState: String?,
    @JvmField @SerializedName("mobile") val mobile: String?,
    @JvmField @SerializedName("country_code") val countryCode: String?
) {
    fun getAuthState(): String? = authState

    fun getCaptchaDigits(): String? = captchaDigits

    fun getCaptchaKey(): String? = captchaKey

    fun getCountryCode(): String? = countryCode

    fun getMobile(): String? = mobile

    /**
     * Empty companion object, the same as in NAuthLoginRequest.
     */
    companion object
}
