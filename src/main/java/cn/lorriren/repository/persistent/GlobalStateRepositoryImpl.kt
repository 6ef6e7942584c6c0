/*
 * Implements GlobalStateRepository over the AppDatabase globalStateDao for two kinds of state:
 * backup and download. Reads build a new mapper for each row to produce domain objects, and
 * inserts use a new mapper to convert the other way. The two change methods expose the DAO's
 * change sources as observables.
 */
package cn.lorriren.repository.persistent

import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import cn.lorriren.repository.persistent.mappers.GlobalBackupStateMapper
import cn.lorriren.repository.persistent.mappers.GlobalDownloadStateMapper
import app.domain.repository.GlobalStateRepository

class GlobalStateRepositoryImpl(private val db: AppDatabase) : GlobalStateRepository {

    override fun backupStateChange() = db.globalStateDao().getBackupStateChange().toObservable()

    override fun deleteStateBySpaceId(spaceId: Long) {
        // Download states for the space are cleared first, then backup states, in two separate DAO
        // calls.
        db.globalStateDao().deleteDownloadStateBySpaceId(spaceId)
        db.globalStateDao().deleteBackupStateBySpaceId(spaceId)
    }

    override fun downloadStateChange() = db.globalStateDao().getDownloadStateChange().toObservable()

    override fun getBackupStates() =
            db.globalStateDao().getBackupStates().map { GlobalBackupStateMapper().fromDbEntity(it) }

    override fun getDownloadState() =
            db.globalStateDao().getDownloadStates().map { GlobalDownloadStateMapper().fromDbEntity(it) }

    override fun insertBackupState(globalBackupState: GlobalBackupState) =
            db.globalStateDao().insertBackupState(GlobalBackupStateMapper().toDbEntity(globalBackupState))

    override fun insertDownloadState(globalDownloadState: GlobalDownloadState) =
            db.globalStateDao().insertDownloadState(GlobalDownloadStateMapper().toDbEntity(globalDownloadState))

}
