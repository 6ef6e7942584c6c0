/*
 * Request body carrying one nullable String under the "token" JSON key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceTokenPreviewRequest(
    @SerializedName("token") val token: String?,
) {
    companion object
}
