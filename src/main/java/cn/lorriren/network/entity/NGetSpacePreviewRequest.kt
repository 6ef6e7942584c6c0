/*
 * Request body carrying one nullable String under the "invite_code" JSON key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpacePreviewRequest
(
    @SerializedName("invite_code") val inviteCode: String?,
) {
    companion object
}
