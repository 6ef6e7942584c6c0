/*
 * Declares storage for global download and backup states: listing and inserting each kind,
 * deleting one space's states, and Observables signalling changes to either kind.
 */
package app.domain.repository

import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import io.reactivex.Observable

interface GlobalStateRepository {
    fun getDownloadState(): List<GlobalDownloadState>
    fun insertDownloadState(state: GlobalDownloadState)

    fun getBackupStates(): List<GlobalBackupState>
    fun insertBackupState(state: GlobalBackupState)

    fun deleteStateBySpaceId(spaceId: Long)

    fun downloadStateChange(): Observable<Int>
    fun backupStateChange(): Observable<Int>
}
