/*
 * Turns the big-image loader's callbacks into a single success flag. Success reports true. Failure
 * logs the error, hides the big image view and reports false. Every other loader event is ignored.
 */
package app.preview.image

import android.view.View
import app.util.Logger2
import java.io.File
import com.github.piasy.biv.loader.ImageLoader

class BigImageCallback(
    private val holder: BigImageViews,
    private val onResult: (success: Boolean) -> Unit
) : ImageLoader.Callback {

    override fun onCacheMiss(i: Int, image: File) {
    }

    override fun onCacheHit(imageType: Int, image: File) {
    }

    override fun onStart() {
    }

    override fun onFinish() {
    }


    override fun onSuccess(image: File) {
        // Reads the SSIV of the big image view; the value is not used.
        holder.bigImageView.ssiv
        onResult(true)
    }

    override fun onProgress(progress: Int) {
    }

    /**
     * The view is hidden before onResult runs, so the callback already sees it gone.
     */
    override fun onFail(error: Exception) {
        Logger2.debug("BigImageController", "bigimage load failed: ${error.message}")
        holder.bigImageView.visibility = View.GONE
        onResult(false)
    }

}
