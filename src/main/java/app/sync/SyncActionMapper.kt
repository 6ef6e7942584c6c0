/*
 * Maps one recorded change to sync actions, possibly throwing IOException.
 */
package app.sync

import cn.lorriren.domain.core.entity.Change

import java.io.IOException

interface SyncActionMapper {
    @Throws(IOException::class)
    fun <K, V> toSyncActions(change: Change<K, V>): List<SyncAction>
}
