/*
 * Gson-mapped update for one person by peopleId, carrying an NPeopleMeta and a list of NCluster.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPeopleUpdateParam(
    @SerializedName("people_id") val peopleId: Long?,
    @SerializedName("meta") val meta: NPeopleMeta?,
    @SerializedName("clusters") val clusters: List<NCluster>?
)
