/*
 * Gson-mapped payload holding the list of NCommandResult for a posted command batch.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPostSyncCommandResponseData(
    @SerializedName("results") val results: List<NCommandResult>?
)
