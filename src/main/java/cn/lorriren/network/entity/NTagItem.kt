/*
 * Identifies a tag by its id together with a numeric tag_id_type. Both are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NTagItem(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("tag_id_type")
    val tagIdType: Long?
)
