/*
 * One node of a feedback category tree read by Gson. The children list holds nested
 * NCommonFeedback nodes of the same shape, so only the JSON sets how deep the tree goes. Besides
 * id, name, value and url, each node carries numeric beta, delete_account, flags and hide_input
 * values, plus string lists of FAQ images and related_lables.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCommonFeedback(
    @SerializedName("beta") val beta: Long?,
    @SerializedName("children") val children: List<NCommonFeedback>?,
    @SerializedName("delete_account") val deleteAccount: Long?,
    @SerializedName("faq_imgs") val faqImgs: List<String>?,
    @SerializedName("flags") val flags: Long?,
    @SerializedName("hide_input") val hideInput: Long?,
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("related_lables") val relatedLables: List<String>?,
    @SerializedName("url") val url: String?,
    @SerializedName("value") val value: String?
)
