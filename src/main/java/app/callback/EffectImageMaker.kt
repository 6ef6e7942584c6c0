package app.callback

import android.view.SurfaceView
import com.ss.android.vesdk.VEImage

/**
 * One photo-tool render: the image editor showing the prepared photo with the tool's effect,
 * the preparer that brings photos to the tool's size, and the folder saved images go to. Once
 * destroyed it renders nothing more.
 */
class EffectImageMaker(
    val effectPhotoPreparer: EffectPhotoPreparer,
    val defaultOutDir: String
) {
    val veImage = VEImage()

    /** The prepared photo now shown as the bottom layer. */
    var outputPath: String? = null

    @Volatile
    var destroyed = false
        private set

    fun attachSurface(surfaceView: SurfaceView?) {
        veImage.setSurfaceView(surfaceView)
        veImage.init()
    }

    /** Draws the layers with the effect on them again. */
    fun renderLayers() {
        if (!destroyed) {
            veImage.doRenderEffect()
        }
    }

    fun destroy() {
        destroyed = true
        veImage.releaseSurface()
        outputPath = null
    }
}
