/*
 * Nests the space bundle NGetSpaceResourcesResponseData and the user bundle
 * NGetUserResourcesResponseData, and either one may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetUpdatesResponseData
(
    @SerializedName("space_data") val spaceData: NGetSpaceResourcesResponseData?,
    @SerializedName("user_data") val userData: NGetUserResourcesResponseData?,
)
