package app.backup

import android.view.View
import app.album.running.RunningInfo
import app.backup.task.BackupRequestBuilder
import app.util.Logger2

class RunningItemClickHandler(val fragment: BackupListFragment) :
    BackupRunningAdapter.RunningItemClickListener {
    /**
     * A tap sends a backup request for just that asset, using the fragment's view model facade.
     */
    override fun onItemClick(view: View, runningInfo: RunningInfo) {
        Logger2.debug("BackupListFragment", "onClick ${runningInfo.peopleInfo.status.assetId}")
        with(fragment.mViewModel) {
            val assetId = runningInfo.peopleInfo.status.assetId
            val request = BackupRequestBuilder.create()
            request.setAssetIds(listOf(assetId))
            backupFacade.handleBackupRequest(request)
        }
    }

}
