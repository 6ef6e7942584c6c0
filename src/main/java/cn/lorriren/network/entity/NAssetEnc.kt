/*
 * Gson-mapped record of an id, a key string, a size and a list of NChunk entries.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetEnc(
    @JvmField @SerializedName("id") val id: Long,
    @JvmField @SerializedName("key") val key: String,
    @JvmField @SerializedName("size") val size: Long,
    @JvmField @SerializedName("chunks") val chunks: List<NChunk>
) {
    fun getChunks(): List<NChunk> = chunks

    fun getId(): Long = id

    fun getKey(): String = key

    fun getSize(): Long = size
}
