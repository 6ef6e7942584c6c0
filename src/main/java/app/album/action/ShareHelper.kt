/*
 * Starts sharing a user's chosen asset entries after enforcing limits: at most nine entries, no
 * videos mixed with images, and one video at a time. A single video goes to ShareVideoCoroutine
 * and images go to ShareImageCoroutine, each with a progress dialog already shown. prepareShareUri
 * downloads an entry's original through Glide and returns a FileProvider Uri for a renamed copy.
 */
package app.album.action

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.util.FileUtils2
import app.util.Logger2
import app.util.StoragePaths
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.presentation.R
import app.util.CommonHelpers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.bumptech.glide.Glide

object ShareHelper {

    fun shareAssets(context: Context, list: List<AssetEntry>) {
        // Ten or more entries stop here with a toast, before any type check.
        if (list.size > 9) {
            CommonHelpers.showToast(context, "最多分享9张照片哦~")
            return
        }

        val hasVideo = list.any { it.asset.isVideo || it.asset.isVideoClip }
        val hasImage = list.any { it.asset.isImage }
        if (hasVideo && hasImage) {
            CommonHelpers.showToast(context, R.string.sharing_video_and_photo_at_same_time_not_support)
            return
        }

        val videoList = list.filter { it.asset.isVideo || it.asset.isVideoClip }
        if (videoList.size > 1) {
            CommonHelpers.showToast(context, R.string.sharing_only_support_single_video)
        } else if (videoList.size == 1) {
            val video = videoList[0]
            // 10 * 1024 * 1024 is 10,485,760 bytes: a video with no local copy above that size is
            // refused, while a local video of any size goes on.
            if (!video.hasLocal() && video.asset.size > 10 * 1024 * 1024) {
                CommonHelpers.showToast(context, "云端视频分享限制10M以下文件")
                return
            }
            val pd = ProgressDialog(context)
            pd.show()
            CoroutineHelper.launchTask(block = { ShareVideoCoroutine.shareSingleVideo(video, context, pd) })
        }
        else {
            // Only reached with zero videos; an empty list still shows the dialog and starts the
            // coroutine.
            val piList = list.filter { it.asset.isImage }
            val pd = ProgressDialog(context)
            pd.show()
            MainScope().launch(Dispatchers.IO, block = { ShareImageCoroutine(context, piList, pd)() })
        }

    }


    fun prepareShareUri(context: Context, assetEntry: AssetEntry): Uri? {
        var uri: Uri?

        val thumbUri = AssetEntryPresenter.getAssetOriginalUri(assetEntry)
        Logger2.verbose("ShareAction", "assetThumbUri = $thumbUri")

        val request = Glide.with(context).downloadOnly()
        request.load(thumbUri)
        // submit().get() blocks until the download finishes, so this method must run off the main
        // thread.
        val file: File = request.submit().get()
        Logger2.verbose("ShareAction", "download path = " + file.absolutePath)

        // 重命名(原先文件名+.mp4)
        val name = file.name
        Logger2.verbose("ShareAction", "origin name = " + file.absolutePath)
        // Drops the last two characters, so a name such as abcd.0 becomes abcd and the target is
        // abcd.mp4; a name shorter than two characters makes substring throw.
        val newName = name.substring(0, name.length - 2)
        Logger2.verbose("ShareAction", "substring name = $newName")
        val dstFile = File(
                StoragePaths.getDownloadsDir(),
                newName + ".mp4"
        )
        Logger2.verbose("ShareAction", "dst File name = " + dstFile.name + " + " + dstFile.absolutePath)
        // If renaming fails, a copy that overwrites any file of the same name is made instead.
        if (!file.renameTo(dstFile)) file.copyTo(dstFile, overwrite = true)

        uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", dstFile)
        Logger2.verbose("ShareAction", "uri = $uri")
        if (uri == null)
            FileUtils2.deleteQuietly(dstFile)

        return uri
    }
}
