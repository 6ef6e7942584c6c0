/*
 * Turns a list of assets into content URIs and opens a system share chooser for them. Local assets
 * use their resource path directly, while the others are downloaded through Glide and moved or
 * copied into the share directory as .jpg files. Assets that fail to load or copy are skipped.
 * Afterwards it switches to the main dispatcher, dismisses the progress dialog, and either toasts
 * a failure when no URI is left or sends one or many URIs with read access granted.
 */
package app.album.action

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import app.asset.glide.GlideAssetEntry
import app.analytics.Analytics
import app.util.ToastUtils
import app.util.FileUtils2
import app.util.Logger2
import app.util.StoragePaths
import cn.lorriren.domain.core.entity.AssetEntry
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collect image URIs for the assets, exporting remote ones into the share dir, and fire a chooser intent.
 */
class ShareImageCoroutine(
    private val mContext: Context,
    private val mAssetEntries: List<AssetEntry>,
    private val mProgressDialog: ProgressDialog
) {
    /**
     * future.get() blocks whatever thread invokes this, one download after another; only the final
     * UI step moves to Dispatchers.Main.
     */
    suspend operator fun invoke() {
        val uris = mutableListOf<Uri>()

        for (assetEntry in mAssetEntries) {
            val uri = if (assetEntry.hasLocal()) {
                FileUtils2.getImageUri(mContext, File(assetEntry.resourcePath))
            } else {
                val glideAssetEntry = GlideAssetEntry(assetEntry, 1080, 1080)
                Logger2.debug(TAG, "load = $glideAssetEntry")
                // downloadOnly fetches the 1080x1080 request as a file instead of decoding it; get
                // throws on load failure, which is caught below and skips the entry.
                val future = Glide.with(mContext).downloadOnly().load(glideAssetEntry).submit()
                val file: File? = try {
                    future.get()
                } catch (e: Exception) {
                    Logger2.error(TAG, "load = $glideAssetEntry", e)
                    null
                }

                if (file == null) continue

                Logger2.debug(TAG, "download path = ${file.absolutePath}")
                val originName = file.name
                Logger2.debug(TAG, "origin name = ${file.absolutePath}")
                // Drops the last two characters of the downloaded name before appending .jpg, so a
                // file named abcd.0 is shared as abcd.jpg in sharePath.
                val substring = originName.substring(0, originName.length - 2)
                Logger2.debug(TAG, "substring name = $substring")

                val parentFolderPath = StoragePaths.sharePath
                FileUtils2.ensureDirPath(parentFolderPath)
                val dstFile = File(parentFolderPath, "$substring${".jpg"}")
                Logger2.debug(TAG, "dst File name = ${dstFile.name} + ${dstFile.absolutePath}")
                // renameTo can fail, for example across file systems, so an overwriting copy is
                // tried next; if that throws too, the asset is left out.
                if (!file.renameTo(dstFile)) {
                    try {
                        file.copyTo(dstFile, overwrite = true)
                    } catch (e: Exception) {
                        Logger2.error(TAG, "copy = ${dstFile.absolutePath}", e)
                        continue
                    }
                }

                // From Android R on, the file is exposed through this app's FileProvider
                // authority, package name plus .fileprovider; older versions use
                // FileUtils2.getImageUri.
                val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    FileProvider.getUriForFile(
                        mContext,
                        mContext.packageName + ".fileprovider",
                        dstFile
                    )
                } else {
                    FileUtils2.getImageUri(mContext, dstFile)
                }

                Logger2.debug(TAG, "uri = $result")
                result
            }

            // A null URI is left out rather than shared.
            uri?.let { uris.add(it) }
        }

        withContext(Dispatchers.Main) {
            if (mProgressDialog.isShowing) {
                mProgressDialog.cancel()
            }

            // With nothing to share, no chooser opens; the user only gets the failure toast.
            if (uris.size == 0) {
                ToastUtils.show(mContext, "分享失败！")
                return@withContext
            }

            val intent = Intent()
            intent.type = "image/*"
            if (uris.size == 1) {
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, uris[0])
                FileUtils2.grantUriPermissions(mContext, intent, uris[0])
            } else {
                intent.action = "android.intent.action.SEND_MULTIPLE"
                // putParcelableArrayListExtra takes an ArrayList, hence the copy of the list.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris))
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        // Grant permissions to every share-capable target.
                        val list = mContext.packageManager
                            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        // Every matching package gets read and write access to every URI because
                        // the chooser target is not chosen yet; a SecurityException goes to
                        // Analytics and the chooser still opens.
                        for (resolveInfo in list) {
                            val packageName = resolveInfo.activityInfo.packageName
                            for (item in uris) {
                                mContext.grantUriPermission(
                                    packageName,
                                    item,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                )
                            }
                        }
                    }
                } catch (e: SecurityException) {
                    Analytics.report("grantUriPermission", e.message)
                }
            }
            mContext.startActivity(Intent.createChooser(intent, "分享到"))
        }
    }

    private companion object {
        const val TAG = "ShareAction"
    }
}
