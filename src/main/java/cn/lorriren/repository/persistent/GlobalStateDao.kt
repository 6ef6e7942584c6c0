/*
 * Storage contract for global backup and download state rows: full reads, single inserts, deletion
 * by space id, and Flowable<Int> streams that report changes to each kind.
 */
package cn.lorriren.repository.persistent

import io.reactivex.Flowable

interface GlobalStateDao {

    fun deleteBackupStateBySpaceId(spaceId: Long)

    fun deleteDownloadStateBySpaceId(spaceId: Long)

    fun getBackupStates(): List<DbGlobalBackupState>

    fun insertBackupState(dbGlobalBackupState: DbGlobalBackupState)

    fun getDownloadStates(): List<DbGlobalDownloadState>

    fun insertDownloadState(dbGlobalDownloadState: DbGlobalDownloadState)

    fun getBackupStateChange(): Flowable<Int>

    fun getDownloadStateChange(): Flowable<Int>
}
