package app.telrorex

import android.animation.AnimatorSet
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.callback.MakeVideoCallback
import app.callback.SynoRioMaterial
import app.callback.SynoRioTemplate
import app.synorio.callback.ResultCallback
import app.synorio.presenter.SynoRioMakePresenter
import app.synorio.presenter.SynoRioView
import synorio.workspace.MovieHostFactory
import app.space.router.AbsFragment
import app.ui.anim.helpers.AnimatedProperty
import app.ui.anim.helpers.AnimatorBuilder
import app.asset.glide.GlideAssetEntry
import app.ui.helpers.glide.GlideUtils
import app.util.AppContextHolder
import app.util.Logger2
import app.util.MediaFileMover
import app.util.StoragePaths
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import app.prefs.AppPrefs
import base.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.inspirecreativity.ui.R
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.f.a.b
import o.f.a.o.o.k_2
import o.f.a.s.g_2
import o.k.a.a.b3.r_2
import o.k.a.a.c3.i0
import o.k.a.a.h2
import o.k.a.a.x2.f0

/**
 * Hosts the photo movie preview and save flow: the presenter renders to a SurfaceView until a save
 * succeeds, then playback moves to an ExoPlayer over the saved file.
 */
class TelroRexFragment : AbsFragment(), SynoRioView, ResultCallback {

    var playerContainer: AssetSelectionView? = null
    var foregroundView: View? = null
    private var animatorSet: AnimatorSet? = null
    private var listener: MovieResultListener? = null
    private var template: SynoRioTemplate? = null
    /**
     * Set while progress arrives and cleared on success or error; onResume skips resuming playback
     * while it is set.
     */
    private var isMakingMovie = false
    private var movieSaved = false
    /**
     * Once true, pause and resume drive the player instead of the presenter; player is only
     * initialised on the same path.
     */
    private var usePlayer = false
    private var lastProgressTime: Long = 0
    private lateinit var player: h2
    lateinit var loadingHelper: LoadingHelper
    private lateinit var synoRioCallback: MakeVideoCallback
    private var saveStartTime: Long = 0

    private var isDestroyed = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        foregroundView = requireView().findViewById(R.id.hack_foreground)
        val buildLoadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Generating)
        loadingHelper = buildLoadingHelper
        loadingHelper.attachToCenter(requireView().findViewById<View>(R.id.player_layout) as FrameLayout)
        val effectId = arguments?.getString("effect_id") ?: ""
        // The run block lets a failure to get the movie host skip loading the effect without
        // leaving onActivityCreated.
        run {
            val movieHost = try {
                context?.let { MovieHostFactory.getInstance(it).getMovieHost() }
            } catch (e: Exception) {
                Logger2.error(e.toString(), " make sure dir exception")
                return@run
            }
            coroutineScope.launch {
                loadEffect(this@TelroRexFragment, movieHost, effectId)
            }
        }
        // The callback may fire after the fragment is destroyed, so every view access is guarded
        // by isDestroyed.
        synoRioCallback = object : MakeVideoCallback {
            override fun onSuccess(outputPath: String, transformedPhotos: List<String>) {
                // A zero start time means no timed save is pending; resetting it keeps a second
                // success from reporting twice.
                if (saveStartTime > 0) {
                    Analytics.reportDuration("saveSynorio", System.currentTimeMillis() - saveStartTime)
                    saveStartTime = 0
                }
                Logger2.debug("SynoRio", "outputPath: $outputPath")
                val name = File(outputPath).name
                val savePath = StoragePaths.getSaveDir() + File.separator + name
                Logger2.debug("SynoRio", "savePath: $savePath")
                // The file is moved before playback so the player reads from savePath, not the
                // temporary output path.
                MediaFileMover.moveFile(AppContextHolder.getAppContext(), outputPath, savePath)
                isMakingMovie = false
                // The listener below is still notified when destroyed; only the view work is
                // skipped.
                if (!isDestroyed) {
                    usePlayer = true
                    player = h2.b(requireContext()).a()
                    requireView().findViewById<SurfaceView>(R.id.surfaceView).visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.hack_foreground).visibility = View.INVISIBLE
                    val playerView: PlayerView = requireView().findViewById(R.id.playerView)
                    playerView.visibility = View.VISIBLE
                    // Repeat mode 2 loops over all items; with one media source this loops the
                    // saved movie.
                    player.setRepeatMode(2)
                    requireView().findViewById<PlayerView>(R.id.playerView).controllerAutoShow = false
                    requireView().findViewById<PlayerView>(R.id.playerView).useController = false
                    val player2 = playerView
                    player2.player = player
                    val dataSourceFactory = r_2(
                        requireContext(),
                        i0.a(requireContext(), "yourApplicationName")
                    )
                    val mediaSource = f0.b(dataSourceFactory).a(Uri.parse(savePath))
                    player.a(mediaSource)
                    player.c(true)
                    loadingHelper.pauseAnimationAndDismiss()
                    // A running animation is left alone; otherwise the layout shrinks to MIN_SCALE
                    // only if not already there, so repeat successes do not animate again.
                    if (animatorSet?.isRunning != true) {
                        val playerLayout: FrameLayout = requireView().findViewById(R.id.player_layout)
                        if (playerLayout.scaleX != MIN_SCALE || playerLayout.scaleY != MIN_SCALE) {
                            AnimatorBuilder().apply {
                                target = view?.findViewById(R.id.player_layout)
                                animateProperty(AnimatedProperty.SCALE_X, 1.0f, MIN_SCALE)
                                animateProperty(AnimatedProperty.SCALE_Y, 1.0f, MIN_SCALE)
                                // For a 1000 px tall layout this moves it up to -150, and the
                                // status text below rises by 250.
                                animateProperty(
                                    AnimatedProperty.TRANSLATION_Y,
                                    playerLayout.top.toFloat(),
                                    (-playerLayout.measuredHeight).toFloat() * 0.15f
                                )
                                duration = 150
                                animatorSet = startAnimations()
                            }
                            val statusAnimator =
                                AnimatorBuilder.forView(view?.findViewById(R.id.tv_making_movie_status))
                            statusAnimator.animateFloat(0.0f, (-playerLayout.measuredHeight).toFloat() * 0.25f)
                            statusAnimator.startAnimations()
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tv_making_movie_status).visibility =
                        View.VISIBLE
                    // isSuccessState is nullable and starts false; a null here throws.
                    if (!isSuccessState!!) {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status)
                            .setText(R.string.photo_movie_save_movie_success)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status).text =
                            "\u4f5c\u54c1\u751f\u6210\u6210\u529f\uff01"
                    }
                    movieSaved = true
                }
                listener?.onSuccess(savePath)
            }

            // Progress only marks the movie as being made; the throttle updates lastProgressTime
            // at most every 500 ms.
            override fun onProgress(percent: Float) {
                if (isDestroyed) {
                    return
                }
                isMakingMovie = true
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastProgressTime >= 500) {
                    lastProgressTime = currentTimeMillis
                }
            }

            // Failure is reported to the listener even after destruction, and the layout scale is
            // restored to full size.
            override fun onError(type: Int, errorCode: Int, percent: Float, msg: String) {
                isMakingMovie = false
                listener?.onFailure()
                if (isDestroyed) {
                    return
                }
                requireView().findViewById<FrameLayout>(R.id.player_layout).scaleX = 1f
                requireView().findViewById<FrameLayout>(R.id.player_layout).scaleY = 1f
                ToastUtils.showToast(context, "\u4fdd\u5b58\u5931\u8d25, $msg")
            }
        }
        // The presenter is built once and kept across view recreation; only the surface is rebound
        // each time.
        if (synoRioMakePresenter == null) {
            synoRioMakePresenter = context?.let {
                SynoRioMakePresenter(
                    this, it, synoRioCallback, this,
                    arguments?.getBoolean("mute_on_preview") ?: AppPrefs.getInstance().isDebugMuteVeMv
                )
            }
            // Places the preview surface above the window so it stays visible over the layout.
            requireView().findViewById<SurfaceView>(R.id.surfaceView).setZOrderOnTop(true)
            requireView().findViewById<SurfaceView>(R.id.surfaceView).setZOrderMediaOverlay(true)
        }
        Logger2.debug("TelroRexFragment", "synoRioMakePresenter inited $this")
        synoRioMakePresenter!!.refreshSurface(requireView().findViewById<SurfaceView>(R.id.surfaceView))
    }

    /**
     * Presenter callback for loading start, not the fragment lifecycle start; it shows the loader
     * then syncs the container and foreground.
     */
    override fun onStart() {
        Logger2.debug("loadinghelper", "show")
        loadingHelper.playAndShowAnimation()
        LoadingStateUpdater(this).invoke()
    }

    override fun onFinish() {
        Logger2.debug("loadinghelper", "hide")
        loadingHelper.pauseAnimationAndDismiss()
        LoadingStateUpdater(this).invoke()
    }

    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override val layoutId: Int
        get() = R.layout.fragment_mv_play

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement AssetSelectionView; otherwise the mismatch is
        // reported and playerContainer stays null.
        if (context is AssetSelectionView) {
            playerContainer = context
        } else {
            Analytics.reportError(
                "SynoRio",
                "context: $context is not a instance of IMvPlayerContainer"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Flag read by the make-video callback, which can outlive the fragment.
        isDestroyed = true
        Logger2.debug("TelroRexFragment", "fragment onDestroy")
        synoRioMakePresenter?.destroy()
    }

    override fun onDetach() {
        super.onDetach()
        playerContainer = null
    }

    override fun onPause() {
        super.onPause()
        if (usePlayer) {
            player.c(false)
        } else {
            // Safe to dereference only because onActivityCreated always assigns the presenter
            // before this runs.
            synoRioMakePresenter!!.currentState.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isMakingMovie) {
            Logger2.debug("synoRioPlayFragment", "is making movie, skip onstart")
            return
        }
        // Always false already at this point, since the true case returned above.
        isMakingMovie = false
        if (usePlayer) {
            player.c(true)
        } else {
            synoRioMakePresenter!!.currentState.resume()
        }
    }

    /**
     * Launches photo collection on the IO scope under the loading helper so the loader shows while
     * it runs.
     */
    @Synchronized
    fun preparePhotos() {
        playerContainer?.run {
            coroutineScope.launch {
                loadingHelper.loading(coroutineScope, LoadingStateUpdater(this@TelroRexFragment)) {
                    collectPhotos()
                }
            }
        } ?: Logger2.error("SynoRio", "playerContainer is null")
    }

    /**
     * Local assets use their path directly; cloud assets are fetched at 1080x1080 through Glide
     * and use the cached file. Assets that fail or have neither source are dropped, so the list
     * can be shorter or empty.
     */
    private suspend fun collectPhotos() {
        ToastUtils.debugLog("prepare photos")
        val tempList: MutableList<String> = ArrayList()
        playerContainer!!.getAssets()
            .forEach label@{ assetEntry: AssetEntry ->
                if (assetEntry.hasLocal()) {
                    tempList.add(assetEntry.resourcePath!!)
                    return@label
                } else if (assetEntry.hasCloud()) {
                    var realPath: String? = null
                    try {
                        val glideAssetEntry = GlideAssetEntry(assetEntry, 1080, 1080)
                        if (GlideUtils.isContextValid(context)) {
                            // download the cloud asset through Glide and use the cached file
                            val requestBuilder = b.c(context).a(this).c()
                            requestBuilder.F = glideAssetEntry
                            requestBuilder.I = true
                            val future = requestBuilder.a(g_2().a(k_2.d)).d()
                            // Blocks until the download finishes; this runs on the IO scope, not
                            // the main thread.
                            realPath = (future.get() as File).absolutePath
                        }
                    } catch (e: Exception) {
                        Logger2.error("TelroRexFragment", e.message)
                    }
                    if (!realPath.isNullOrBlank()) {
                        tempList.add(realPath)
                    }
                }
            }
        ToastUtils.debugLog("onPickResult$tempList")
        // The presenter is given the material on the main thread.
        withContext(Dispatchers.Main) { setMaterial(SynoRioMaterial(tempList)) }
        ToastUtils.debugLog("prepare photos done")
    }

    private fun setMaterial(synoRioMaterial: SynoRioMaterial) {
        Logger2.debug("TelroRexFragment", "synoRioMakePresenter setMaterial: $this")
        synoRioMakePresenter!!.setMaterial(synoRioMaterial)
    }

    /**
     * A supervisor job keeps one failed launch from cancelling the others in coroutineScope.
     */
    val supervisorJob: CompletableJob = SupervisorJob()

    private val coroutineScope = CoroutineScope(CoroutineHelper.ioContext + supervisorJob)

    var isSuccessState: Boolean? = false

    private var synoRioMakePresenter: SynoRioMakePresenter? = null

    companion object {
        const val MIN_SCALE = 0.5f
    }
}
