/*
 * Gson-mapped sharing outcome: each success item carries an id and an NAsset, each failure is a
 * bare id, and a message string accompanies both.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NShareAssetsResponseData(
    @SerializedName("success_items") val successItems: List<NShareAssetsResponseDictData>?,
    @SerializedName("failed_ids") val failedIds: List<Long>?,
    @SerializedName("message") val message: String?
)
