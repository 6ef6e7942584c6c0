/*
 * The parameters that name a tag by tagId together with tagIdType. Both are nullable Long values.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NDeleteTagParam @JvmOverloads constructor(
    @SerializedName("tag_id")
    val tagId: Long?,
    @SerializedName("tag_id_type")
    val tagIdType: Long?
)
