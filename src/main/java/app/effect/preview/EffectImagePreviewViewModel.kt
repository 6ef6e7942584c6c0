/*
 * Turns one asset id into an EffectImageMaterial, a file path plus a rotation in degrees, and
 * publishes it as a Result through previewResult. bindAssetsAndMakeMaterial runs the query on an
 * io scheduler. There is no observeOn, so onAssetsLoaded also runs on that background thread,
 * where the blocking Glide download is allowed. postValue hands every outcome to LiveData
 * observers on the main thread. A failed query reaches onLoadError, and an empty or unusable
 * result becomes a ClientException result.
 */
package app.effect.preview

import android.content.Context
import android.media.ExifInterface
import androidx.lifecycle.MutableLiveData
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.callback.EffectImageMaterial
import app.common.result.Result
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.util.Logger2
import n.b.z.monitor.ClientException
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class EffectImagePreviewViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val previewResult = MutableLiveData<Result<EffectImageMaterial>>()

    /**
     * Used as both the width and the height of the Glide request for cloud-only assets.
     */
    val maxPreviewSize: Int = 1080

    /**
     * Looks up the asset with this local id in the space and publishes the material made from
     * it, off the main thread (a cloud photo is downloaded first).
     */
    fun bindAssetsAndMakeMaterial(context: Context, assetId: String) {
        val query = AssetQuery.create(spaceContext).assetIds(listOf(assetId))
        disposables.add(
            Single.fromCallable { AssetQueryResult(getSpaceComponent().getAssetQueryMgr(), query) }
                .map { extractAssets(it) }
                .subscribeOn(Schedulers.io())
                .subscribe({ onAssetsLoaded(context, it) }, { onLoadError(it) })
        )
    }

    private fun extractAssets(it: AssetQueryResult): List<AssetEntry> {
        return it.get()
    }

    private fun onAssetsLoaded(context: Context, list: List<AssetEntry>) {
        // An empty list posts notFound. A non-empty list whose first entry has neither a local nor
        // a cloud copy posts illegalState at the end instead.
        if (list.isEmpty()) {
            previewResult.postValue(Result(ClientException.notFound("素材不存在！")))
            return
        }
        var result: EffectImageMaterial? = null

        // The query asked for a single id, so only the first entry is used.
        val assetEntry = list[0]
        if (assetEntry.hasLocal()) {
            // Maps the EXIF orientation to degrees, for example ORIENTATION_ROTATE_90 gives 90.
            // Mirrored, transposed or undefined values give -1 after a debug log.
            val rotation = when (val orientation = assetEntry.asset.orientation) {
                ExifInterface.ORIENTATION_NORMAL -> 0
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> {
                    Logger2.debug("OrientUtils", "exif map to rotate, $orientation -> -1")
                    -1
                }
            }
            result = EffectImageMaterial(assetEntry.resourcePath!!, rotation)
        } else if (assetEntry.hasCloud()) {
            var retrievePath: String? = null

            try {
                val glideAssetEntry = GlideAssetEntry(assetEntry, maxPreviewSize, maxPreviewSize)
                // The download is tried only while ImageLoader reports the context's activity
                // alive. Otherwise retrievePath stays null and illegalState is posted.
                if (ImageLoader.isActivityAlive(context)) {
                    val future = Glide.with(context)
                        .asFile()
                        .load(glideAssetEntry)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).submit()
                    // get() blocks this io thread until Glide delivers the file.
                    // DiskCacheStrategy.DATA keeps the fetched source data in the disk cache, and
                    // that cached file's path is returned.
                    retrievePath = future.get().absolutePath
                }
            } catch (e: Exception) {
                // Download failures are only logged and fall through to the illegalState result.
                Logger2.error("EffectImagePreviewViewModel", e.message)
            }
            if (retrievePath != null) {
                // The downloaded file is given rotation 0.
                result = EffectImageMaterial(retrievePath, 0)
            }
        }
        if (result != null) {
            previewResult.postValue(Result(result))
        } else {
            previewResult.postValue(Result(ClientException.illegalState("素材不存在！")))
        }
    }

    /**
     * Errors from the query or from extractAssets are posted unchanged as the Result's error.
     */
    private fun onLoadError(e: Throwable) {
        previewResult.postValue(Result(e))
    }

}
