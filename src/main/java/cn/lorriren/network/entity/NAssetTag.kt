/*
 * Pairs a nullable tag id with its nullable tag_id_type, both read by Gson.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetTag(
    @JvmField @SerializedName("id") val id: Long?,
    @JvmField @SerializedName("tag_id_type") val tagIdType: Long?
) {
    fun getId(): Long? = id

    fun getTagIdType(): Long? = tagIdType
}
