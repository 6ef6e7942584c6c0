/*
 * Bundles one space's data: its NPackSpace plus member, asset, activity, tag, edit-record and
 * people lists, each nullable; the same type is nested as spaceData inside
 * NGetUpdatesResponseData.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetSpaceResourcesResponseData
(
    @SerializedName("space") val space: NPackSpace?,
    @SerializedName("member_list") val memberList: List<NSpaceMember>?,
    @SerializedName("asset_list") val assetList: List<NAsset>?,
    @SerializedName("activity_list") val activityList: List<NSpaceActivity>?,
    @SerializedName("tag_list") val tagList: List<NPackTag>?,
    @SerializedName("edit_records") val editRecords: List<NEditRecord>?,
    @SerializedName("people_list") val peopleList: List<NPackedUserMarkedPeople>?,
)
