package app.callback

import com.ss.android.vesdk.VEImage

/**
 * Draws the layers again once the editor has replaced the photo's layer.
 */
class LayerReplaceListener(private val imageMaker: EffectImageMaker) : VEImage.OnLayerReplaceListener {
    override fun onLayerReplace() {
        imageMaker.renderLayers()
    }
}
