/*
 * Response payload holding one nullable string, read from the JSON key "auth_state".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCaptchaValidateResponseData(
    @SerializedName("auth_state")
    val authState: String?
)
