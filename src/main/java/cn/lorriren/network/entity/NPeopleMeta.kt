/*
 * Gson-mapped person metadata pairing a name string with an NPeopleRelation object.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPeopleMeta(
    @SerializedName("name") val name: String?,
    @SerializedName("relation") val relation: NPeopleRelation?
)
