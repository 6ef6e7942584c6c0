/*
 * Request pairing a token with a space id; the companion object is empty.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NApplyTokenForSpaceRequest(
    @SerializedName("token")
    val token: String?,
    @SerializedName("space_id")
    val spaceId: Long?,
) {
    companion object {

    }
}
