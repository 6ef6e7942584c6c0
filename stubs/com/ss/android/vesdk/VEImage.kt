// Stand-in for the video-editing SDK's image editor (com.ss.android.vesdk.VEImage), which renders
// through a native engine that can't be had here. The first commit's own copy
// (src/main/java/com/ss/android/vesdk/VEImage.kt) drives that native engine and stays out of the
// build. This one keeps the layers' photos and the sticker put over them; saving the current image
// writes the top layer's photo to the path.
package com.ss.android.vesdk

import android.view.SurfaceView
import java.io.File

class VEImage(private var surfaceView: SurfaceView? = null) {

    interface OnLayerAddListener {
        fun onLayerAdded()
    }

    interface OnLayerReplaceListener {
        fun onLayerReplace()
    }

    enum class ContrastState(val scale: Int) {
        Original(0),
        Last(1),
        Custom(2),
        ForceOriginal(3)
    }

    private val layers = ArrayList<String>()
    private var sticker: String? = null

    fun setSurfaceView(surfaceView: SurfaceView? = null) {
        this.surfaceView = surfaceView
    }

    fun init(width: Int = 0, height: Int = 0, needReduceThread: Boolean = true) {
    }

    fun addNewLayer(path: String, displayDegree: Int, addNewLayer: OnLayerAddListener) {
        layers.add(path)
        addNewLayer.onLayerAdded()
    }

    fun replaceLayer(path: String, displayDegree: Int, replaceLayer: OnLayerReplaceListener) {
        if (layers.isEmpty()) layers.add(path) else layers[0] = path
        replaceLayer.onLayerReplace()
    }

    fun setStickerFilter(id: String, leftpath: String, rightpath: String = "",
                         point: Float = 1f, leftIntensity: Float = 1f) {
        sticker = leftpath
    }

    fun requestRenderAlgorithm(surfaceIndex: Int = 1) {
    }

    fun doRenderEffect() {
    }

    fun executeContrast(state: ContrastState) {
    }

    /** 0 when the image was written, -1 when there is no layer or it can't be written. */
    fun executeSaveCurrentImage(path: String, isNeedSnapShot: Boolean = false, isDynamic: Boolean = false): Int {
        val source = layers.lastOrNull()?.let { File(it) } ?: return -1
        return try {
            source.copyTo(File(path), overwrite = true)
            0
        } catch (e: Exception) {
            -1
        }
    }

    fun releaseSurface() {
        surfaceView = null
        layers.clear()
        sticker = null
    }
}
