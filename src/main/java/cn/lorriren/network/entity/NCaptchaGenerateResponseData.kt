/*
 * Response payload holding one nullable image string, read from the key "b64_image".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCaptchaGenerateResponseData(
    @SerializedName("b64_image")
    val b64Image: String?
)
