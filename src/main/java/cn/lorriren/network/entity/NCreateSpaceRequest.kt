/*
 * The request body for a new space: a name plus numeric type and sub_type codes. All three fields
 * are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * 创建空间请求
 */
class NCreateSpaceRequest @JvmOverloads constructor(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: Long?,
    @SerializedName("sub_type")
    val subType: Long?
) {
    companion object
}
