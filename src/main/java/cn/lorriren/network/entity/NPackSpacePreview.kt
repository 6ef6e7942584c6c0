package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * What a space shows to someone about to join it.
 */
class NPackSpacePreview(
    @SerializedName("space") val space: NPackSpace?,
    @SerializedName("owner") val owner: NPackUserMini?
)
