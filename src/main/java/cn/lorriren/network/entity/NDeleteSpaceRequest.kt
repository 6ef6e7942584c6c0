/*
 * Carries only the nullable space id, serialized under the key id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * 删除空间请求
 */
class NDeleteSpaceRequest @JvmOverloads constructor(
    @SerializedName("id")
    val id: Long?
) {
    companion object
}
