/*
 * Gson model wrapping one NAssetResource, stored under the JSON key "resource".
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetFile(
    @SerializedName("resource")
    val resource: NAssetResource
)
