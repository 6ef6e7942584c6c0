/*
 * Hosts a video preview whose playback and saving are run by SynoRioMakePresenter, and shows save
 * progress and results on top of it. Templates load in a coroutine on the fragment's own scope.
 * preparePhotos turns the host activity's assets into a SynoRioMaterial of local file paths and
 * hands it back to the host. Make-video callbacks shrink the player, show a status line and move
 * the finished file into the DCIM folder. The presenter is created in onActivityCreated, and
 * onStart, onResume, onPause, setTemplate and setMaterial all rely on it already existing.
 */
package cn.lorriren.lite.ui.synorio

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.anim.helpers.AnimatorBuilder
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.album.model.AssetListView
import app.album.model.LoadCallback
import app.album.model.LoadingStateLambda
import app.album.model.LoadTemplatesCoroutine
import app.album.model.MakeVideoCoroutine
import synorio.workspace.MovieHostFactory
import app.callback.MakeVideoCallback
import app.callback.SynoRioMaterial
import app.callback.SynoRioTemplate
import app.callback.ResultCallback
import app.synorio.presenter.SynoRioMakePresenter
import app.synorio.presenter.SynoRioView
import app.space.router.AbsFragment
import app.util.Logger2
import app.util.MediaFileMover
import app.util.StoragePaths
import n.b.z.coroutine.CoroutineHelper
import app.prefs.AppPrefs
import app.analytics.Analytics
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.util.ToastUtils

class SynoRioPlayFragment : AbsFragment(), SynoRioView, ResultCallback {
    var playerContainer: AssetListView? = null
    var movieMakePresenter: SynoRioMakePresenter? = null
    private var makeVideoCallback: MakeVideoCallback? = null
    var loadCallback: LoadCallback? = null
    private var template: SynoRioTemplate? = null
    private var material: SynoRioMaterial? = null
    /**
     * A SupervisorJob lets one failed child coroutine end without cancelling the others started on
     * this scope.
     */
    private val job: CompletableJob = SupervisorJob()
    val scope = CoroutineScope(CoroutineHelper.ioContext + job)
    lateinit var loadingHelper: LoadingHelper
    private var scaleAnimator: AnimatorSet? = null
    var saveStartTime: Long = 0
    /**
     * Holds the time of the last progress UI update, so the status text changes at most once every
     * 500 ms.
     */
    private var lastProgressTime: Long = 0
    /**
     * Chooses the wording of the progress and success texts, and when true the preview is not
     * restarted after a save.
     */
    var isFinished: Boolean? = false
    /**
     * Set by progress callbacks and cleared on success or error; while it is true, onResume does
     * not restart the preview.
     */
    private var isMaking = false
    /**
     * Set in onDestroy so that make-video callbacks arriving afterwards skip every view access.
     */
    private var isDestroyed = false
    var hackForegroundView: View? = null
    override fun getLayoutId(): Int = R.layout.fragment_synorio_play
        
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hackForegroundView = view?.findViewById<View>(R.id.hack_foreground)
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Generating)
        loadingHelper.attachToCenter(requireView().findViewById(R.id.player_layout))
        try {
            // The catch covers only this lookup and the launch itself; an exception thrown inside
            // the launched coroutine goes to the scope rather than to this catch.
            val algorithm = if (context == null) null else MovieHostFactory.getInstance(context!!).mvAlgorithm
            scope.launch { LoadTemplatesCoroutine(this@SynoRioPlayFragment, algorithm!!).run() }
        } catch (e: Exception) {
            Logger2.error(e.toString(), " make sure dir exception")
        }
        // The application context is taken here so that onSuccess can still move the output file
        // after the fragment is destroyed.
        val appContext = requireContext().applicationContext
        makeVideoCallback = object : MakeVideoCallback {
            override fun onError(id: Int, firstErrorCode: Int, process: Float, info: String?) {
                isMaking = false
                // Runs before the destroyed check, so the load callback is told even when the view
                // is gone; the player is then reset to full size and the status text hidden.
                loadCallback?.onStart()
                if (this@SynoRioPlayFragment.isDestroyed) return
                requireView().findViewById<View>(R.id.player_layout).scaleX = 1.0f
                requireView().findViewById<View>(R.id.player_layout).scaleY = 1.0f
                requireView().findViewById<View>(R.id.tv_making_movie_status).visibility = View.INVISIBLE
                ToastUtils.showToast(context, "保存失败, $info")
            }
            
            override fun onProgress(f: Float) {
                if (this@SynoRioPlayFragment.isDestroyed) return
                isMaking = true
                val now = System.currentTimeMillis()
                // For example, calls at 1000 ms and 1300 ms update the UI only once, and the next
                // update comes at 1500 ms or later. A progress of 0.456 is shown as 46.
                if (now - lastProgressTime >= 500) {
                    lastProgressTime = now
                    animateScaleUp()
                    requireView().findViewById<View>(R.id.tv_making_movie_status).visibility = View.VISIBLE
                    if (isFinished == true) {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status).text = getString(R.string.photo_movie_share_movie_progress, String.format("%.0f", f * 100))
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status).text = getString(R.string.photo_movie_save_movie_progress, String.format("%.0f", f * 100))
                    }
                }
            }
            
            override fun onSuccess(outputPath: String, transformedPhotos: List<String>) {
                // The save duration is reported only when saveStartTime was set, and it is then
                // reset to zero so a second success is not counted.
                if (this@SynoRioPlayFragment.saveStartTime > 0) {
                    Analytics.reportDuration("saveSynorio", System.currentTimeMillis() - this@SynoRioPlayFragment.saveStartTime)
                    saveStartTime = 0
                }
                Logger2.debug("SynoRio", "outputPath: $outputPath")
                val name = File(outputPath).name
                // The file keeps its name and only changes directory, so an output at cache/x.mp4
                // becomes dcimDir/x.mp4.
                val savePath = StoragePaths.dcimDir + File.separator + name
                Logger2.debug("SynoRio", "savePath: $savePath")
                MediaFileMover.moveFile(appContext, outputPath, savePath)
                this@SynoRioPlayFragment.isMaking = false
                if (!this@SynoRioPlayFragment.isDestroyed) {
                    animateScaleUp()
                    requireView().findViewById<View>(R.id.tv_making_movie_status).visibility = View.VISIBLE
                    if (!isFinished!!) {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status).setText(R.string.photo_movie_save_movie_success)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status).text = "作品生成成功！"
                    }
                    // The preview is rebuilt on the refreshed surface only when both a template
                    // and a material were stored by the setters below.
                    if (template != null && material != null) {
                        movieMakePresenter!!.refreshSurface(requireView().findViewById(R.id.surfaceView))
                        // Hide the surface and show it again before replaying
                        requireView().findViewById<SurfaceView>(R.id.surfaceView).visibility = View.GONE
                        requireView().findViewById<SurfaceView>(R.id.surfaceView).visibility = View.VISIBLE
                        movieMakePresenter!!.setTemplate(template!!)
                        movieMakePresenter!!.setMaterial(material!!)
                        if (isFinished != true) {
                            movieMakePresenter!!.currentState.onViewStart()
                        }
                    }
                }
                // The load callback receives the DCIM path, not the presenter's original output
                // path.
                if (this@SynoRioPlayFragment.loadCallback != null) {
                    loadCallback!!.onSuccess(savePath)
                }
            }
        }
        // The make_video argument defaults to true when there are no arguments or the key is
        // absent. With false, the presenter gets no make-video callback, so this fragment shows no
        // progress or result.
        if (if (arguments == null) true else arguments!!.getBoolean("make_video", true)) {
            prepareMakePresenter(makeVideoCallback)
        } else {
            prepareMakePresenter(null)
        }
    }
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements AssetListView becomes the player container; otherwise
        // preparePhotos just logs an error.
        if (context is AssetListView) {
            playerContainer = context
        } else {
            Analytics.log("SynoRio", "context: $context is not a instance of ISynoRioPLayerContainer")
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // The flag is set before the presenter is destroyed, and the callbacks above check it
        // before touching the view.
        isDestroyed = true
        Logger2.debug("SynoRioPlayFragment", "fragment onDestroy")
        if (movieMakePresenter != null) {
            movieMakePresenter!!.destroy()
        }
    }
    
    override fun onDetach() {
        super.onDetach()
        playerContainer = null
    }
    
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }
    
    /**
     * Ends the loading animation started in onStart.
     */
    override fun onFinish() {
        Logger2.debug("loadinghelper", "hide")
        loadingHelper.pauseAnimationAndDismiss()
        LoadingStateLambda(this).invoke()
    }
    
    override fun onPause() {
        super.onPause()
        // Stops the preview while paused, and onResume starts it again.
        movieMakePresenter!!.currentState.onViewStop()
    }
    
    override fun onResume() {
        super.onResume()
        // Restarting during a save is skipped, so a resume does not interrupt an ongoing make.
        if (isMaking) {
            Logger2.debug("synoRioPlayFragment", "is making movie, skip onstart")
        } else {
            movieMakePresenter!!.currentState.onViewStart()
            isMaking = false
        }
    }
    
    override fun onStart() {
        super.onStart()
        Logger2.debug("loadinghelper", "show")
        loadingHelper.playAndShowAnimation()
        LoadingStateLambda(this).invoke()
    }

    /**
     * The lock covers only launching the coroutine; the photo collection itself runs later on the
     * scope.
     */
    @Synchronized
    fun preparePhotos() {
        if (playerContainer == null) {
            Logger2.error("SynoRio", "playerContainer is null")
        } else {
            scope.launch {
                loadingHelper.loading(scope, LoadingStateLambda(this@SynoRioPlayFragment)) {
                    ToastUtils.log("prepare photos")
                    val assets: List<AssetEntry> = playerContainer!!.getAssetEntries()
                    val local = ArrayList<String>()
                    // A local asset adds its resource path directly. A cloud asset is fetched
                    // through Glide as a 1080x1080 file kept in the disk cache, blocking this
                    // coroutine in submit().get(). A failed fetch or a blank path is skipped, so
                    // the list can hold fewer paths than there are assets.
                    for (entry in assets) {
                        if (entry.hasLocal()) {
                            local.add(entry.resourcePath!!)
                        } else if (entry.hasCloud()) {
                            var localPath: String? = null
                            try {
                                val glideAssetEntry = GlideAssetEntry(entry, 1080, 1080)
                                if (ImageLoader.isActivityAlive(context)) {
                                    localPath = Glide.with(this@SynoRioPlayFragment).asFile().load(glideAssetEntry).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).submit().get().absolutePath
                                }
                            } catch (e: Exception) {
                                Logger2.error("MovieTemplateBrowserActivity", e.message)
                            }
                            if (localPath != null && !localPath.isBlank()) {
                                local.add(localPath)
                            }
                        }
                    }
                    ToastUtils.log("onPickResult$local")
                    // setFilter runs on the main thread because the host works with its views.
                    withContext(Dispatchers.Main) { playerContainer?.setFilter(SynoRioMaterial(local)) }
                    ToastUtils.log("prepare photos done")
                }
            }
        }
    }

    // Shrinks the player unless it is already shrunk or the animation is running
    private fun animateScaleUp() {
        if (scaleAnimator == null || !scaleAnimator!!.isRunning) {
            val playerLayout = requireView().findViewById<FrameLayout>(R.id.player_layout)
            // The player animates from 1 down to SCALE_SMALL. Once it sits at 0.8, repeated
            // progress calls start no new animation, and onError resets the scale to 1 so the next
            // save animates again.
            if (playerLayout.scaleX != SCALE_SMALL || playerLayout.scaleY != SCALE_SMALL) {
                scaleAnimator = AnimatorBuilder.scale(requireView().findViewById(R.id.player_layout), 1f, SCALE_SMALL).startAnimations()
            }
        }
    }

    /**
     * Builds the presenter only once, and every call refreshes its surface. The preview is muted
     * according to the mute_on_preview argument, or the debug preference when that argument is
     * absent.
     */
    fun prepareMakePresenter(callback: MakeVideoCallback? = null) {
        if (movieMakePresenter == null) {
            movieMakePresenter = context?.let {
                SynoRioMakePresenter(
                    this, it, callback, this,
                    arguments?.getBoolean("mute_on_preview")
                        ?: AppPrefs.getInstance().isDebugMuteVeMv
                )
            }
            // Puts the SurfaceView above the window and other media overlays so the preview is
            // drawn on top.
            requireView().findViewById<SurfaceView>(R.id.surfaceView).setZOrderOnTop(true)
            requireView().findViewById<SurfaceView>(R.id.surfaceView).setZOrderMediaOverlay(true)
        }
        Logger2.debug("SynoRioPlayFragment", "synoRioMakePresenter inited $this")
        movieMakePresenter!!.refreshSurface(requireView().findViewById(R.id.surfaceView))
    }

    fun makeMovie() {
        MakeVideoCoroutine(this).run()
    }

    /**
     * The material is stored as well as passed on, so onSuccess can apply it again when it
     * rebuilds the preview after a save.
     */
    fun setMaterial(synoRioMaterial: SynoRioMaterial) {
        Logger2.debug("SynoRioPlayFragment", "synoRioMakePresenter setMaterial: $this")
        material = synoRioMaterial
        movieMakePresenter!!.setMaterial(synoRioMaterial)
    }

    /**
     * The template is stored for the same reason as the material, so it can be set again after a
     * save.
     */
    fun setTemplate(synoRioTemplate: SynoRioTemplate) {
        Logger2.debug("SynoRioPlayFragment", "synoRioMakePresenter setTemplate: $synoRioTemplate")
        template = synoRioTemplate
        movieMakePresenter!!.setTemplate(synoRioTemplate)
    }

    companion object {
        /**
         * The scale the player shrinks to while a movie is being made or after it is saved.
         */
        private const val SCALE_SMALL = 0.8f
    }
}
