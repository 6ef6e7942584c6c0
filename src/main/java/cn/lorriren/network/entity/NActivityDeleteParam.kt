/*
 * Names an activity by id, plus a flag serialized as is_sync_delete_media.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NActivityDeleteParam(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("is_sync_delete_media")
    val isSyncDeleteMedia: Boolean?
)
