/*
 * A payload with one nullable succeeded flag, so a missing key reads as null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDeleteSpaceResponseData @JvmOverloads constructor(
    @SerializedName("succeeded")
    val succeeded: Boolean?
)
