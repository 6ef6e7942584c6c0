/*
 * Upload-state request in which md5 and size are required, while spaceId, crc and adaptive are
 * nullable and may be left null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUploadStateRequest(
    @SerializedName("space_id")
    val spaceId: Long?,
    @SerializedName("md5")
    val md5: String,
    @SerializedName("size")
    val size: Long,
    @SerializedName("crc")
    val crc: Long?,
    @SerializedName("adaptive")
    val adaptive: Long?
) {
    companion object {
    }
}
