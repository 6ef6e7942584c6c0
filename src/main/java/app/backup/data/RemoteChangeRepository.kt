/*
 * Talks to the sync server through the default space API client. fetchValue pulls one page of
 * updates for a version and page token. pushChanges sends local sync actions as commands, then
 * splits the server's per-command results into succeeded ids and failures.
 */
package app.backup.data

import app.domain.repository.AssetExtraInfoRepository
import app.network.api.LorrirenApi
import app.network.api.SpaceApi
import app.space.SpaceContext
import app.sync.PushFailureResult
import app.sync.SyncAction
import app.sync.SyncBatch
import app.util.Logger2
import app.util.ext.fetchBody
import app.util.ext.getIntOrDefault
import common.ktx.orDefault
import app.util2.StringHelper
import cn.lorriren.network.data.NCommand
import cn.lorriren.network.entity.NGetUpdatesRequest
import cn.lorriren.network.entity.NGetUpdatesResponse
import cn.lorriren.network.entity.NPostSyncCommandRequest
import cn.lorriren.network.entity.NPostSyncCommandResponse
import network.error.ServerError

class RemoteChangeRepository(
    spaceContext: SpaceContext,
    assetExtraRepository: AssetExtraInfoRepository,
) : app.sync.repository.RemoteChangeRepository {
    private val client: SpaceApi = LorrirenApi.getDefault()

    /**
     * Any non-zero response code is raised as a ServerError. On success the raw response is
     * returned untyped.
     */
    override fun fetchValue(pageToken: String, version: Long): Any {
        val request = NGetUpdatesRequest(version, pageToken)
        val response = client.getUpdates(request).fetchBody<NGetUpdatesResponse>()
        if (response.code != 0) {
            throw ServerError.fromResponse(response)
        }
        return response
    }

    @Throws(ServerError::class)
    override fun pushChanges(syncActions: List<SyncAction>, version: Long): SyncBatch {
        val commands =
            StringHelper.checkedNewList(syncActions, "syncActions") as ArrayList<NCommand>
        val request = NPostSyncCommandRequest(version, commands)

        syncActions.forEach {
            commands.add(NCommand(it.action, it.id, it.createdAt, it.params))
        }

        Logger2.verbose(TAG, commands.toString())

        val response = client.postSyncCommand(request).fetchBody<NPostSyncCommandResponse>()

        Logger2.verbose(TAG, response.toString())

        // A response without data gives an empty batch. Only results whose code is exactly 0 count
        // as succeeded. A null code or any other code becomes a PushFailureResult that keeps the
        // command id, the code and the message.
        val results = response.data?.results ?: emptyList()
        val syncBatch = SyncBatch()
        val actions = mutableListOf<PushFailureResult>()
        val ids = mutableListOf<Long>()
        results.forEach {
            if (it.code != null && it.code == 0L) {
                ids.add(it.commandId.orDefault())
            } else {
                actions.add(
                    PushFailureResult(
                        it.commandId.orDefault(), it.code.getIntOrDefault(), it.msg
                    )
                )
            }
        }

        syncBatch.ids = ids
        syncBatch.actions = actions
        return syncBatch
    }

    companion object {
        private const val TAG = "RemoteChangeRepository"
    }
}
