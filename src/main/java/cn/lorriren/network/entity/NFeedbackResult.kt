/*
 * Wraps a nullable list of NFeedback with a nullable hasNewMessage flag.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NFeedbackResult (
    @SerializedName("feedbacks") val feedbacks: List<NFeedback>?,
    @SerializedName("has_new_message") val hasNewMessage: Boolean?,
)
