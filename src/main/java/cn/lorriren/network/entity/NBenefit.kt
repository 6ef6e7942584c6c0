/*
 * Gson-mapped item with a nullable id, name and icon; icon is stored as a plain String.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NBenefit(
    @JvmField @SerializedName("id") val id: Long?,
    @JvmField @SerializedName("name") val name: String?,
    @JvmField @SerializedName("icon") val icon: String?
) {
    fun getIcon(): String? = icon

    fun getId(): Long? = id

    fun getName(): String? = name
}
