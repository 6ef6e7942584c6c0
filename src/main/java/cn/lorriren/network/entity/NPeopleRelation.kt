/*
 * Gson-mapped relation with a numeric relation code and its name.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPeopleRelation(
    @SerializedName("relation") val relation: Long?,
    @SerializedName("name") val name: String?
)
