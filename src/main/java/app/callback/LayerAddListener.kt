package app.callback

import com.ss.android.vesdk.VEImage

/**
 * Draws the layers again once the editor has added the photo's layer.
 */
class LayerAddListener(private val imageMaker: EffectImageMaker) : VEImage.OnLayerAddListener {
    override fun onLayerAdded() {
        imageMaker.renderLayers()
    }
}
