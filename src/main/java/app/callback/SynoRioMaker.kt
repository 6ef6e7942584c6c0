/*
 * Drives a template-based movie build. init sets up a fresh workspace and editor; prepare fits the
 * input photos to the template's frame size, gathers server-side algorithm results, loads the
 * template into the editor and sets its audio; destroy tears the editor down. transformedPhotos is
 * shared state: prepare fills it, notifyMvListener reads it to hand algorithm results to the
 * editor, and MakeVideoListener reads it together with defaultOutPath when a compile finishes.
 * init must run before prepare, since every editor call is skipped while veEditor is null.
 */
package app.callback

import android.content.Context
import android.view.SurfaceView

import cn.lorriren.synorio.domain.MvAlgorithmConfig
import cn.lorriren.synorio.domain.MvAlgorithmResult

import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.VEMVAlgorithmConfig.MV_REESULT_OUT_TYPE

import app.video.VideoEditor
import app.util.Logger2
import common.ext.log
import common.ext.mkDirs

import java.io.File

class SynoRioMaker(
    context: Context,
    private val effectPhotoPreparer: EffectPhotoPreparer,
    private val workspacePath: String,
    var defaultOutPath: String,
    val verbose: Boolean,
    private val movieTemplateRepository: MvAlgorithm
) {

    var veEditor: VEEditor? = null

    var isPrepared = false

    /**
     * Written by MakeVideoListener: true while compile progress is reported, false after done or
     * error.
     */
    var isCompiling = false

    private val noTrackIndex = -1

    /**
     * Index of the music track that prepare last added, or noTrackIndex when none has been added
     * since the engine was last released.
     */
    private var audioTrackIndex = noTrackIndex

    var transformedPhotos = emptyList<TemplateResourceItem>()

    fun prepare(
        material: SynoRioMaterial,
        effectPackage: MVEffectPackage,
        preloadResult: MvAlgorithmConfig? = null,
        music: String? = null,
        muted: Boolean = false
    ): Int {
        // transform photo and execute export info
        val preloadAlgos = preloadResult?.algorithmInfos
            ?.map { it.photoPath to it.algorithmItems }
            ?.toMap()

        "SynoRioMaker.prepare.paths:${material.mediaPaths}".log()
        "SynoRioMaker.prepare.music:$music".log()
        // preloadAlgos maps each original photo path to its preloaded algorithm items; if two
        // entries share a path, toMap keeps the last one.
        val extraInfo = effectPackage.parseExtraInfo()
        Logger2.d("EffectPhotoPreparer", "maker.preparePhotos.extra:$extraInfo")
        val (w, h) = let {
            // Non-positive template sizes fall back to 1080 by 1920; for example, input_width 0
            // and input_height 1280 give 1080 by 1280.
            val w = extraInfo.input_width.takeIf { it > 0 } ?: 1080
            val h = extraInfo.input_height.takeIf { it > 0 } ?: 1920
            w to h
        }
        // A photo whose transform throws is logged and dropped, so transformedPhotos can be
        // shorter than mediaPaths and keeps the order of the surviving inputs.
        val newTemplateResourceItems = material.mediaPaths
            .mapNotNull {
                try {
                    val transformedPhoto = effectPhotoPreparer.transformPhoto(
                        it, w, h, extraInfo.pic_fill_mode!!,extraInfo.aspect_ratio
                    )
                    TemplateResourceItem(it).apply {
                        this.photoPath = transformedPhoto
                        // Algorithm items are looked up by the original path, since photoPath has
                        // just been replaced with the transformed one.
                        this.algorithmItems = preloadAlgos?.get(it) ?: emptyArray()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        transformedPhotos = newTemplateResourceItems

        // The previous engine is released even when this call then returns -1 for an empty photo
        // list.
        veEditor?.releaseEngine()
        // Track indices from the released engine no longer apply, so the music step below deletes
        // the template's background track rather than an old music track.
        audioTrackIndex = noTrackIndex

        if (transformedPhotos.isEmpty()) {
            "SynoRioMaker.mTransformedPhotos.size = ${transformedPhotos.size}, return -1".log()
            return -1
        }

        transformedPhotos.forEach { item ->
            "read algorithm config, size = ${item.algorithmItems.size}".log()
            // Only items marked for server execution produce results. Image output types go
            // through analyzeBatch, video output types go through analyze, and any other type adds
            // nothing.
            item.algorithmResults = mutableListOf<MvAlgorithmResult>().also { result ->
                item.algorithmItems.forEach { mvAlgorithmItem ->
                    if (mvAlgorithmItem.isNeedServerExecute) {
                        "this algorithm need server execute, name: ${mvAlgorithmItem.algorithmName}".log()
                        val curAlgorithmResult = when (mvAlgorithmItem.algorithmOutType) {
                            MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE, MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_IMAGE_AND_JSON -> {
                                movieTemplateRepository.analyzeBatch(item.photoPath, mvAlgorithmItem)
                            }

                            MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_VIDEO, MV_REESULT_OUT_TYPE.MV_REESULT_OUT_TYPE_VIDEO_AND_JSON -> {
                                movieTemplateRepository.analyze(item.photoPath, mvAlgorithmItem)
                            }

                            else -> emptyList()
                        }
                        result.addAll(curAlgorithmResult)
                    }
                }
            }

        }

        // This is registered before initMV so that, when the editor invokes its MV listener, the
        // algorithm results gathered above are passed in through notifyMvListener.
        veEditor?.setListenerForMV { notifyMvListener() }

        // Each photo is passed with the type img, one entry per path, so both arrays keep the same
        // length.
        val ret = veEditor?.initMV(
            effectPackage.effect.getUnzipPath(),
            transformedPhotos.map { it.photoPath }.toTypedArray(),
            Array(transformedPhotos.size) { "img" }
        )
        "SynoRioMaker.prepare.initMV?:$ret".log()

        // Muting sets the template's background audio track to volume 0; otherwise it plays at
        // volume 1.
        val finalVolume = if (muted) 0f else 1f
        "mVEEditor?.mvBackgroundAudioTrackIndex: ${veEditor?.getMVBackgroundAudioTrackIndex()}".log()
        val setVolumeRes = veEditor?.let { editor ->
            editor.setVolume(
                editor.getMVBackgroundAudioTrackIndex(),
                1,
                finalVolume
            )
        }
        "setVolume: $setVolumeRes".log()
        // Music is added only when the file exists and an editor is present, and it spans from 0
        // to the editor's current duration.
        music?.let {
            if (File(it).exists()) {
                val fic = veEditor ?: return@let
                val duration = fic.duration
                // Removes the last music track this maker added to the current engine; otherwise
                // removes the template's own background track, so only one music track remains.
                if (audioTrackIndex != noTrackIndex) {
                    fic.deleteAudioTrack(audioTrackIndex)
                } else {
                    val backgroundAudioTrackIndex: Int =
                        fic.getMVBackgroundAudioTrackIndex()
                    if (backgroundAudioTrackIndex != noTrackIndex) {
                        fic.deleteAudioTrack(backgroundAudioTrackIndex)
                    }
                }
                audioTrackIndex = fic.addAudioTrack(
                    it,
                    0,
                    duration,
                    true
                )
                "SynoRioMaker.prepare.addAudioTrack?:${audioTrackIndex}".log()
            }
        }

        // Returns the editor's prepare code, and only 0 marks the maker prepared. A missing editor
        // yields -1, and a failed call leaves isPrepared as it was.
        val result = veEditor?.prepare()
        result?.let {
            if (it == 0) {
                isPrepared = true
            }
        }

        return result ?: -1
    }

    /**
     * Heap in use, in whole megabytes by integer division: 200 MB total with 50 MB free gives 150.
     */
    val usedHeapMb get() = Runtime.getRuntime().run { (totalMemory() - freeMemory()) / 1024 / 1024 }

    @Synchronized
    private fun initSdk() {
        if (inited) return

        "SynoRioMaker.VESDK.inited".log()
    }

    @Synchronized
    fun init(view: SurfaceView?) {
        // Any earlier editor is destroyed first, so calling init again replaces it rather than
        // leaving two running.
        this.destroy()
        inited = true
        // The workspace is recreated with clearOld = true before the editor directory is made
        // inside it.
        workspacePath.mkDirs(clearOld = true)
        // Adds a trailing separator, because output and movie_temp paths are built by appending
        // names directly; for example, /out becomes /out/.
        if (!defaultOutPath.endsWith(File.separator)) {
            defaultOutPath += File.separator
        }

        initSdk()

        val editorPath = File("$workspacePath/VEEditor")
        editorPath.mkdirs()
        // With a SurfaceView the editor is built for on-screen preview; without one, the view-less
        // constructor is used.
        veEditor = view?.let { VideoEditor(editorPath.absolutePath, it) }
            ?: VideoEditor(editorPath.absolutePath)
        veEditor?.setLoopPlay(true)
    }

    private fun notifyMvListener() {
        "invoke listener for mv, mTemplateResourceItems.size = ${transformedPhotos.size}".log()
        // Pushes every stored algorithm result to the editor under the photo's transformed path,
        // which matches the paths given to initMV.
        transformedPhotos.forEach { resourceItem ->
            "resourceItem.algorithmResult.size = ${resourceItem.algorithmResults.size}".log()
            resourceItem.algorithmResults.forEach { algorithmResult ->
                "SynoRioMaker.setExternalAlgorithmResult: $algorithmResult".log()
                veEditor?.setExternalAlgorithmResult(
                    resourceItem.photoPath,
                    algorithmResult.algorithmName,
                    algorithmResult.result,
                    algorithmResult.resultInType
                )
            }
        }
    }

    /**
     * Releases the editor and clears the prepared flag; after this, editor calls in prepare are
     * skipped until init runs again.
     */
    fun destroy() {
        "SynoRioMaker.destroy".log()
        veEditor?.destroy()
        veEditor = null
        inited = false
        isPrepared = false
    }

    companion object {
        /**
         * This flag lives in the companion, so all SynoRioMaker instances share it, and destroy on
         * any one of them clears it.
         */
        private var inited = false
    }

}
