/*
 * Audio asset made of nullable meta and resource parts.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetAudio(
    @SerializedName("meta")
    val meta: NAssetMeta?,
    @SerializedName("resource")
    val resource: NAssetResource?

)
