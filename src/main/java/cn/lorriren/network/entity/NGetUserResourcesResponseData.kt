/*
 * Bundles the user's asset, tag, space, people and package lists, each nullable; the asset, tag
 * and people lists share their element types with the space bundle.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetUserResourcesResponseData
(
    @SerializedName("asset_list") val assetList: List<NAsset>?,
    @SerializedName("tag_list") val tagList: List<NPackTag>?,
    @SerializedName("space_list") val spaceList: List<NPackSpace>?,
    @SerializedName("people_list") val peopleList: List<NPackedUserMarkedPeople>?,
    @SerializedName("package_list") val packageList: List<NPackage>?,
)
