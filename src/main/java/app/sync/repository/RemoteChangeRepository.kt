/*
 * Server side of sync: pushChanges sends a batch of actions, and fetchValue reads one value by
 * key; SyncPusher passes spaceId 0 outside shared spaces.
 */
package app.sync.repository

import app.sync.SyncAction
import app.sync.SyncBatch
import app.util.monitor.ApiException

interface RemoteChangeRepository {

    @Throws(ApiException::class)
    fun pushChanges(actions: List<SyncAction>, spaceId: Long): SyncBatch

    @Throws(ApiException::class)
    fun fetchValue(key: String, spaceId: Long): Any?
}
