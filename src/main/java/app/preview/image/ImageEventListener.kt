/*
 * Turns image-view load events into one Boolean callback: false on load error, true once the image
 * is loaded; preview and tile errors are ignored.
 */
package app.preview.image

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class ImageEventListener(val result: (Boolean) -> Unit, private val ssiv: SubsamplingScaleImageView) :
    SubsamplingScaleImageView.OnImageEventListener {

    private val zoomRatio = 0.4f

    override fun onImageLoadError(exception: Exception?) {
        result(false)
    }

    override fun onImageLoaded() {
        result(true)
    }

    override fun onReady() {
        // Double-tap zooms to 40% of the max scale, e.g. max 5.0 gives 2.0.
        val scale = ssiv.getMaxScale() * zoomRatio
        ssiv.setDoubleTapZoomScale(scale)
    }

    override fun onPreviewLoadError(e: Exception?) {
    }

    override fun onPreviewReleased() {
    }

    override fun onTileLoadError(e: Exception?) {
    }
}
