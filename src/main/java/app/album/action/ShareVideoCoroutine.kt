/*
 * Shares one video through the system chooser. It resolves a content URI either from the local
 * file or by preparing a remote copy, then switches to the main thread to dismiss the progress
 * dialog and launch a send intent. A failed preparation is logged, toasted and treated as a
 * missing URI.
 */
package app.album.action

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import app.util.FileUtils2
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import app.util.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShareVideoCoroutine {
    @JvmStatic
    suspend fun shareSingleVideo(media: AssetEntry, ctx: Context, dialog: ProgressDialog) {
        val uri = if (media.hasLocal()) {
            FileUtils2.getVideoUri(ctx, File(media.resourcePath))
        } else {
            try {
                ShareHelper.prepareShareUri(ctx, media)
            } catch (throwable: Throwable) {
                Logger2.error("ShareMediaAction", "downloadVideo err:$throwable")
                // The toast is posted on the main thread because this catch may run on whatever
                // dispatcher the caller uses.
                withContext(Dispatchers.Main) {
                    ToastUtils.showToast(ctx, "下载失败！")
                }
                null
            }
        }

        withContext(Dispatchers.Main) {
            if (dialog.isShowing) {
                dialog.cancel()
            }

            // A null URI means preparation failed, so the user then sees a second share-failed
            // toast after the download one.
            if (uri == null) {
                ToastUtils.showToast(ctx, "分享失败！")
                return@withContext
            }

            val shareIntent = Intent().apply {
                type = "video/*"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_STREAM, uri)
            }

            FileUtils2.grantUriPermissions(ctx, shareIntent, uri)
            ctx.startActivity(Intent.createChooser(shareIntent, "分享到"))
        }

    }
}
