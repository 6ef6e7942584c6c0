/*
 * Gson-mapped request that batches a list of NCommand objects for one space;
 * NPostSyncCommandResponse is the matching response type.
 */
package cn.lorriren.network.entity

import cn.lorriren.network.data.NCommand
import com.google.gson.annotations.SerializedName

class NPostSyncCommandRequest(
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("commands") val commands: List<NCommand>?
) {
    companion object
}
