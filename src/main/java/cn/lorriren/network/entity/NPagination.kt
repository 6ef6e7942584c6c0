/*
 * Gson-mapped paging state; hasMore is a boxed Boolean, so a missing has_more key leaves it null
 * rather than false.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPagination(
    @SerializedName("next") val next: String?,
    @SerializedName("has_more") val hasMore: Boolean?
)
