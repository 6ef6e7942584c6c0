/*
 * Loads a template effect package off the main thread, scales the user's photo to the package's
 * input size and places it as layer 0 of the maker's VEImage. It then renders the package's
 * sticker over that photo. Start, error and finish are reported to the listener on the main
 * thread. The cached package and the prepared flag let onViewStart re-render only after a
 * successful load, and onStateExit clears that flag. make saves the current image to a timestamped
 * jpeg, and applyContrast toggles a contrast view.
 */
package app.synorio.presenter

import android.content.Context
import app.callback.EffectImageMaker
import app.callback.EffectImageMaterial
import app.callback.LayerAddListener
import app.callback.LayerReplaceListener
import app.callback.MVEffectPackage
import app.callback.ResultCallback
import synorio.workspace.MovieHostFactory
import app.util.Logger2
import n.b.z.coroutine.CoroutineHelper
import app.util2.StringHelper
import com.ss.android.vesdk.VEImage
import common.util.ToastUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EffectImageShowState(
    private val context: Context,
    private val imageMaker: EffectImageMaker,
    private val material: EffectImageMaterial,
    private val templateId: String,
    private val listener: ResultCallback?
) : PresenterState(), ContrastControl {


    /**
     * Null until the repository fetch in onStateEnter returns; renderSticker dereferences it
     * without a check.
     */
    private var templatePackage: MVEffectPackage? = null

    // 素材是否准备完毕
    private var prepared = false

    override fun onStateEnter() {
        super.onStateEnter()
        // Any throw inside the IO block is passed to onError, and the task then ends before
        // prepared is set; this covers the destroyed check and a null fill mode.
        CoroutineHelper.launchTask {
            withContext(Dispatchers.Main) {
                listener?.onStart()
            }
            kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    //优先准备好资源，再更换素材
                    Logger2.debug("EffectImageShowState", "get template package")
                    templatePackage = MovieHostFactory.getInstance(context).getEffectRepository()
                        .fetchEffectPackage(templateId)
                    templatePackage!!.apply {
                        if (imageMaker.destroyed) {
                            throw IllegalStateException("EffectImageMaker has been destroyed")
                        }
                        val extra = this.parseExtraInfo()
                        Logger2.debug("EffectPhotoPreparer", "maker.preparePhotos.extra:$extra")
                        // A width or height of zero or less falls back to 1080 or 1920, so
                        // input_width 0 with input_height 720 gives 1080 by 720.
                        val inputWidth = extra.input_width
                        val inputHeight = extra.input_height
                        val path = imageMaker.effectPhotoPreparer.transformPhoto(
                            material.mediaPath,
                            if (inputWidth <= 0) 1080 else inputWidth,
                            if (inputHeight <= 0) 1920 else inputHeight,
                            extra.pic_fill_mode!!,
                            extra.aspect_ratio
                        )
                        // Layer 0 is replaced when a different photo is already placed and added
                        // when none is; it is left alone when the path is unchanged. outputPath
                        // then records the path so the next entry can tell these cases apart.
                        if (imageMaker.outputPath != null && imageMaker.outputPath!! != path) {
                            imageMaker.veImage.replaceLayer(
                                path,
                                0,
                                LayerReplaceListener(imageMaker)
                            )
                        } else {
                            if (imageMaker.outputPath == null) {
                                imageMaker.veImage
                                    .addNewLayer(path, 0, LayerAddListener(imageMaker))
                            } else {
                                Logger2.debug("VEImage", "material added, ignore")
                            }
                        }
                        imageMaker.outputPath = path
                        Logger2.debug("EffectImageShowState", "set material")
                        renderSticker()
                    }
                }
            }.onFailure {
                withContext(Dispatchers.Main) {
                    listener?.onError(it)
                }
                return@launchTask
            }
            withContext(Dispatchers.Main) {
                listener?.onFinish()
            }
            prepared = true
        }
    }

    override fun onStateExit() {
        super.onStateExit()
        // 模板资源路径可能不存在
        val unzipPath: String? = templatePackage?.effect?.unzipPath
        // Clearing prepared stops onViewStart from re-rendering after exit; the path is null if
        // the package never finished loading.
        prepared = false
    }

    override fun onViewStart() {
        super.onViewStart()
        // Does nothing beyond the base log until a load has succeeded, or after exit. Here the
        // listener is called on the calling thread.
        if (prepared && templatePackage != null) {
            listener?.onStart()
            renderSticker()
            imageMaker.renderLayers()
            listener?.onFinish()
        }
    }

    override fun applyContrast(enabled: Boolean) {
        // Enabling requests the Last contrast state, and is skipped when the maker is destroyed;
        // disabling redraws the layers.
        if (enabled) {
            if (!imageMaker.destroyed) {
                imageMaker.veImage.executeContrast(VEImage.ContrastState.Last)
            }
        } else {
            imageMaker.renderLayers()
        }
    }

    /**
     * Only material and template id decide equality; context and listener are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is EffectImageShowState &&
                other.material == this.material && other.templateId == this.templateId
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }

    private fun renderSticker() {
        // The destroyed checks before each engine call turn a torn-down maker into an
        // IllegalStateException for the caller.
        val unzipPath = templatePackage!!.effect.unzipPath
        if (imageMaker.destroyed) {
            throw IllegalStateException("EffectImageMaker has been destroyed")
        }
        imageMaker.veImage.setStickerFilter("sticker", unzipPath)

        if (imageMaker.destroyed) {
            throw IllegalStateException("EffectImageMaker has been destroyed")
        }
        var count = 0
        // The body runs four times, for count 0 through 3, before the layers are redrawn once.
        while (count <= 3) {
            imageMaker.veImage.requestRenderAlgorithm()
            imageMaker.veImage.doRenderEffect()
            count++
        }

        imageMaker.renderLayers()
    }

    override fun make(): String? {
        super.make()
        // With defaultOutDir "/out" and a clock of 1234 ms, dest is "/out/1234.jpeg".
        val dest =
            imageMaker.defaultOutDir + File.separator + System.currentTimeMillis() + ".jpeg"
        if (imageMaker.destroyed) {
            throw IllegalStateException("EffectImageMaker has been destroyed")
        }
        val file = File(dest)
        if (file.isDirectory) {
            throw IllegalStateException("path must be a file")
        }
        // A path with no parent directory reaches the throw.
        file.parentFile?.absolutePath?.let { ToastUtils.mkdirs(it, false) }
            ?: throw IllegalStateException("创建目录失败")
        val code = imageMaker.veImage.executeSaveCurrentImage(
            dest
        )
        // The path is returned only when the engine reports code 0 and the file then exists;
        // otherwise the result is null.
        return if (code == 0 && StringHelper.fileExists(dest)) {
            dest
        } else null
    }
}
