/*
 * Request body that names one space by its id, under the key "space_id".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceTokenRequest(
    @SerializedName("space_id")
    val spaceId: Long?
) {
    companion object
}
