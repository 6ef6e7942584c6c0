/*
 * Holds name, gender and birthday, all nullable; gender is a bare Long and birthday an unparsed
 * String.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NBaby constructor(
    @JvmField @SerializedName("name") val name: String?,
    @JvmField @SerializedName("gender") val gender: Long?,
    @JvmField @SerializedName("birthday") val birthday: String?
) {
    fun getBirthday(): String? = birthday

    fun getGender(): Long? = gender

    fun getName(): String? = name
}
