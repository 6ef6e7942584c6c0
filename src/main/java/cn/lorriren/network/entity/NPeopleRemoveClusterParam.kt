/*
 * Gson-mapped parameters shaped like NPeopleAddClusterParam, except that the second NCluster list
 * goes under the remove key instead of add.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPeopleRemoveClusterParam(
    @SerializedName("people_id") val peopleId: Long?,
    @SerializedName("clusters") val clusters: List<NCluster>?,
    @SerializedName("remove") val remove: List<NCluster>?
)
