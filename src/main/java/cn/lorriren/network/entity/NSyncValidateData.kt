/*
 * Carries the media_bloom_md5 string and the max_media_id number, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSyncValidateData(
    @SerializedName("media_bloom_md5")
    val mediaBloomMd5: String?,
    @SerializedName("max_media_id")
    val maxMediaId: Long?
)
