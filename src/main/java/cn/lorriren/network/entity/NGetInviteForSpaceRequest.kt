/*
 * Request body carrying one nullable Long under the JSON key "id".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetInviteForSpaceRequest (
    @SerializedName("id") val id: Long?,
) {
    companion object
}
