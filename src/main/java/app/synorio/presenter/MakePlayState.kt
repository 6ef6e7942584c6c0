/*
 * Drives one make-and-play session for a template and its material on a private coroutine scope.
 * On entering the state it fetches the effect package and algorithm config once, prepares the
 * shared maker, and plays from the start. View start replays and view stop pauses, while exit
 * stops the editor and cancels the scope. The fields vePackage, mvAlgorithmConfig and playJob are
 * filled by onStateEnter and reused later, so onStateEnter must run before onViewStart can replay
 * anything.
 */
package app.synorio.presenter

import android.content.Context

import cn.lorriren.synorio.domain.MvAlgorithmConfig

import com.ss.android.vesdk.VEEditor

import app.util.FileUtils2
import n.b.z.coroutine.CoroutineHelper
import app.video.EncodeSettingsBuilder
import app.callback.MVEffectPackage
import app.callback.MakeVideoCallback
import app.callback.MakeVideoListener
import app.callback.SynoRioMaterial
import app.callback.SynoRioTemplate
import app.callback.ResultCallback
import synorio.workspace.MovieHostFactory

import app.util.Logger2

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 状态：制作&播放
 */
class MakePlayState(
        val context: Context,
        val template: SynoRioTemplate,
        val material: SynoRioMaterial,
        val callback: MakeVideoCallback?,
        private val stateListener: ResultCallback?,
        private val hardwareCodec: Boolean,
        val dispatcher: CoroutineContext
) : PresenterState() {
    /**
     * The scope's own Job means the cancel in onStateExit stops only coroutines launched by this
     * state; the shared handler receives uncaught failures.
     */
    private val scope = CoroutineScope(dispatcher + Job() + CoroutineHelper.exceptionHandler)

    /**
     * Only set by onStateEnter; onViewStart checks it and joins it before replaying.
     */
    private var playJob: Job? = null

    /**
     * Stays null if the fetch failed or has not finished, and then onViewStart, onViewStop and
     * playVideo skip their editor work.
     */
    private var vePackage: MVEffectPackage? = null

    private var mvAlgorithmConfig: MvAlgorithmConfig? = null

    @Synchronized
    override fun onStateEnter() {
        super.onStateEnter()
        // stateListener callbacks are posted to Main, and onFinish sits in a NonCancellable
        // finally so it still fires after onStateExit cancels the scope.
        scope.launch {
            withContext(Dispatchers.Main) {
                stateListener?.onStart()
            }
            try {
                playJob = scope.launch {
                    // Guards against fetching again once an earlier attempt has stored a package.
                    if (vePackage == null) {
                        Logger2.info("SynoRio", "get vePackage")
                        try {
                            vePackage = MovieHostFactory.getInstance(context).mvAlgorithm.fetchEffectPackage(template.effectId)
                            Logger2.info("SynoRio", "MakePlay.vePackage:$vePackage")
                            val key = vePackage?.effect?.id ?: ""
                            // The config is built from the package's effect id and the material's
                            // media paths. A failure in either call is only logged, leaving
                            // whatever fields were already set.
                            mvAlgorithmConfig = MovieHostFactory.getInstance(context).mvAlgorithm.createConfig(key, material.mediaPaths)
                            Logger2.info("SynoRio", "mvAlgorithmConfigs: $mvAlgorithmConfig")
                        } catch (e: Exception) {
                            Logger2.error("SynoRio", "MakePlay.vePackage:$e")
                        }
                    }
                }
                // Fetch errors are caught inside the job, so this join returns normally and
                // playVideo runs even without a package.
                playJob!!.join()
                Logger2.info("SynoRio", "suspend download")
                playVideo()
            } catch (e: Exception) {
                Logger2.error("SynoRio", e.toString())
            } finally {
                withContext(NonCancellable + Dispatchers.Main) {
                    stateListener?.onFinish()
                }
            }
        }
    }

    override fun onStateExit() {
        super.onStateExit()
        // Stops the shared maker's editor, then cancels every coroutine of this scope, including a
        // fetch still in progress.
        val editor = MovieHostFactory.getInstance(context).synoRioMaker
        Logger2.info("SynoRio", "SynoRioMaker.stop")
        editor.veEditor?.stop()
        if (scope.coroutineContext[Job] != null) {
            scope.cancel()
        }
    }

    override fun onViewStart() {
        super.onViewStart()
        // Replays only after onStateEnter launched the fetch and it yielded a package; otherwise
        // it only logs.
        if (playJob != null && vePackage != null) {
            scope.launch {
                withContext(Dispatchers.Main) {
                    stateListener?.onStart()
                }
                try {
                    playJob!!.join()
                    playVideo()
                } catch (e: Exception) {
                    Logger2.error("SynoRio", e.toString())
                }
                withContext(NonCancellable + Dispatchers.Main) {
                    stateListener?.onFinish()
                }
            }
        } else {
            Logger2.info("SynoRio", "is downloading template, skip")
        }
    }

    override fun onViewStop() {
        super.onViewStop()
        if (vePackage == null) {
            return
        }
        // Passing NonCancellable as launch context detaches this coroutine from the scope's Job,
        // so the pause still starts after the scope is cancelled.
        scope.launch(NonCancellable) {
            withContext(NonCancellable) {
                val editor = MovieHostFactory.getInstance(context).synoRioMaker
                Logger2.info("SynoRio", "SynoRioMaker.pause")
                editor.veEditor?.pause()
            }
        }
    }

    private fun playVideo() {
        // Prepare failures are swallowed, so the seek and play below still run on whatever editor
        // the maker holds; hardwareCodec is passed as the muted flag.
        try {
            vePackage?.let {
                val editor = MovieHostFactory.getInstance(context).synoRioMaker
                val prepareResult = editor.prepare(material, it, mvAlgorithmConfig, muted = hardwareCodec)
                Logger2.debug("SynoRio", "MakePlay.prepareResult:$prepareResult")
            }
        } catch (e: Exception) {
        }

        Logger2.debug("SynoRio", "MakePlay.play")
        val editor = MovieHostFactory.getInstance(context).synoRioMaker
        Logger2.info("SynoRio", "SynoRioMaker.play")
        // Seeking to 0 makes every play, from enter or from view start, restart at the beginning.
        editor.veEditor?.seek(0, VEEditor.SEEK_MODE.EDITOR_SEEK_FLAG_LastSeek)
        editor.veEditor?.play()
    }

    /**
     * Returns the output path as soon as compile is started, with the outcome reported through
     * MakeVideoListener. It returns null when the maker is not prepared or its editor is missing
     * or invalid.
     */
    override fun make(): String? {
        super.make()
        val editor = MovieHostFactory.getInstance(context).synoRioMaker
        return if (editor.isPrepared) {
            val outFolderPath = editor.defaultOutPath + "movie_temp/"
            FileUtils2.ensureDir(File(outFolderPath))
            // The file name is the current millis under movie_temp, for example
            // movie_temp/<millis>.mp4.tmp inside the maker's default output path.
            val outPath = "$outFolderPath${System.currentTimeMillis()}.mp4.tmp"
            Logger2.info("SynoRio", "SynoRioMaker.makeVideo.path:$outPath")
            Logger2.info("SynoRio", "SynoRioMaker.makeVideo.getUsedHeap:${editor.usedHeapMb}M.hardCodec:${editor.verbose}")
            val veEditor = editor.veEditor
            if (veEditor == null || !veEditor.isValid) {
                Logger2.error("SynoRio", "SynoRioMaker.makeVideo.makeVideo:mVEEditor?.isValid==false")
                null
            } else {
                val videoRes = veEditor.videoResolution
                // Hardware encoding follows editor.verbose, the size is the editor's current video
                // resolution, and the frame rate is fixed at 24.
                val settings = EncodeSettingsBuilder(2)
                        .setSupportHwEnc(editor.verbose)
                        .setVideoRes(videoRes.width, videoRes.height)
                        .setFps(24)
                        .build()
                editor.veEditor?.setSurfaceReDraw(true)
                editor.veEditor?.compile(outPath, null, settings, MakeVideoListener(editor, outPath, callback))
                outPath
            }
        } else {
            null
        }
    }

    /**
     * Equality uses only template and material, so states that differ in context, callbacks, codec
     * flag or dispatcher still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MakePlayState

        if (template != other.template) return false
        if (material != other.material) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields as equals, keeping hashCode consistent with it.
        var result = template.hashCode()
        result = 31 * result + material.hashCode()
        return result
    }
}
