/*
 * Deletes the entries in batches through Cleaner, then on the main thread shows a success or
 * failure toast and posts false to FreeDiskEvents in both cases, ending the in-progress state.
 */
package app.home.card

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.util.CommonHelpers
import app.album.action.FreeDiskInfo
import app.signal.FreeDiskEvents
import app.util.Formatter2
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.photo.Cleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun freeSpaceCoroutine(freeDiskInfo: FreeDiskInfo, context: Context, launcher: ActivityResultLauncher<IntentSenderRequest>, viewModel: HomePageViewModel) {
    var isOk = true
    val assetsList = freeDiskInfo.entries
    // Batches hold at most 1000 entries: 2500 entries become batches of 1000, 1000 and 500.
    val chunkedList = assetsList.chunked(1000)
    val chunkedListEntries = chunkedList.iterator()
    while (chunkedListEntries.hasNext()) {
        val chunk = chunkedListEntries.next()
        val isDeleted = Cleaner.deleteAssets(context, launcher, viewModel.spaceContext, chunk)
        // A failed batch doesn't stop the loop. Later batches are still tried, and one failure
        // makes the whole run report failure.
        if (!isDeleted) {
            isOk = false
        }
    }
    withContext(Dispatchers.Main) {
        if (isOk) {
            FreeDiskEvents.postFreeDisk(false)
            // The message formats freeDiskInfo.fileSize, the size recorded for all entries
            // together.
            CommonHelpers.showToast(context, context.getString(R.string.tools_free_disk_finish, Formatter2.SizeFormatter(1).format(freeDiskInfo.fileSize)))
        }else{
            CommonHelpers.showToast(context, "释放空间失败")
            FreeDiskEvents.postFreeDisk(false)
        }
    }
}
