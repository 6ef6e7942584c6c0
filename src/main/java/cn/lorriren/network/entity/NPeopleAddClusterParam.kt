/*
 * Gson-mapped parameters naming a person by peopleId, with a clusters list and a separate add
 * list, both of NCluster.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPeopleAddClusterParam(
    @SerializedName("people_id") val peopleId: Long?,
    @SerializedName("clusters") val clusters: List<NCluster>?,
    @SerializedName("add") val add: List<NCluster>?
)
