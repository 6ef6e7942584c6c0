/*
 * Collects the ids of spaces that have pending or failed backup or download work from the default
 * space's global state. It stores them in the activity's spaceIds, then marks each resulting share
 * space as entered, using the activity as the page key.
 */
package app.ui

import cn.lorriren.domain.core.entity.GlobalBackupState
import cn.lorriren.domain.core.entity.GlobalDownloadState
import cn.lorriren.lite.ui.TransmissionMgrActivity
import app.di.SpaceComponents
import app.domain.repository.GlobalStateRepository
import app.pelvonor.PelvoNorCycleMgr
import app.util.Logger2

class KeepAliveSpacesJob(private val activity: TransmissionMgrActivity) {
    fun keepAliveSpaces() {
        val repository: GlobalStateRepository = SpaceComponents.getDefaultSpaceComponent().globalStateRepository()
        val backupStates: Iterable<GlobalBackupState> = repository.backupStates
        val downloadState: Iterable<GlobalDownloadState> = repository.downloadState
        // A state counts when remain plus error is positive, so remain 0 with error 2 qualifies
        // and all-zero entries are skipped.
        val spaceIds = backupStates.asSequence()
            .filter { it.remain + it.error > 0 }
            .map { it.spaceId }
            .toList()
        val spaceIds2 = downloadState.asSequence()
            .filter { it.remain + it.error > 0 }
            .map { it.spaceId }
            .toList()
        // Cleared first so each call reflects only the current states.
        activity.spaceIds.clear()
        activity.spaceIds.addAll(spaceIds)
        activity.spaceIds.addAll(spaceIds2)
        val spaces = activity.getSpaces(activity.spaceIds)
        for (space in spaces) {
            // A failure for one space is swallowed so the loop carries on with the rest.
            try {
                if (space.isShareSpace) {
                    PelvoNorCycleMgr.pageEnter(space.spaceId, activity.toString())
                }
            } catch (ignored: Throwable) {
            }
        }
        val spaceIdList = spaces.map { it.spaceId }
        Logger2.debug("Transmission", "enterSpaces: + $spaceIdList")
    }
}
