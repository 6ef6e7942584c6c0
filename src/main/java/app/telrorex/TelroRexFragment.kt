/*
 * Hosts a movie-making screen that loads templates for an effect id in a background coroutine and
 * builds a presenter that renders to a SurfaceView. preparePhotos gathers asset paths from the
 * attached container, downloading cloud assets through Glide, and hands them to the presenter on
 * the main thread. When making succeeds, the output is moved into the DCIM directory, and an
 * ExoPlayer playing that file replaces the surface preview while the player layout shrinks and
 * moves up. The presenter's start and finish callbacks drive the loading overlay. usePlayer
 * decides whether pause and resume go to the ExoPlayer or to the presenter's current state.
 */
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
import app.callback.ResultCallback
import app.synorio.presenter.SynoRioMakePresenter
import app.synorio.presenter.SynoRioView
import synorio.workspace.MovieHostFactory
import app.space.router.AbsFragment
import app.ui.anim.helpers.AnimatedProperty
import app.ui.anim.helpers.AnimatorBuilder
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.util.AppContextHolder
import app.util.Logger2
import app.util.MediaFileMover
import app.util.StoragePaths
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import app.prefs.AppPrefs
import common.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.inspirecreativity.ui.R
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import java.io.File
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TelroRexFragment : AbsFragment(), SynoRioView, ResultCallback {

    /**
     * Set in onAttach only when the host context implements AssetSelectionView, and cleared in
     * onDetach. preparePhotos logs an error and does nothing while it is null.
     */
    var playerContainer: AssetSelectionView? = null
    var foregroundView: View? = null
    private var animatorSet: AnimatorSet? = null
    private var listener: app.telrorex.ResultCallback? = null
    private var template: SynoRioTemplate? = null
    /**
     * Set by progress callbacks and cleared on success or error. While it is set, onResume does
     * not restart playback.
     */
    private var isMakingMovie = false
    private var movieSaved = false
    /**
     * Becomes true when the first finished movie creates an ExoPlayer. It guards every access to
     * the lateinit player, which is assigned nowhere else.
     */
    private var usePlayer = false
    private var lastProgressTime: Long = 0
    private lateinit var player: SimpleExoPlayer
    /**
     * Created in onActivityCreated and read through LoadingStateUpdater, so onStart and onFinish
     * assume that method has already run.
     */
    lateinit var loadingHelper: LoadingHelper
    private lateinit var synoRioCallback: MakeVideoCallback
    /**
     * A positive value makes onSuccess report the elapsed save duration and then reset it to zero.
     */
    private var saveStartTime: Long = 0

    /**
     * Set in onDestroy. Callbacks that can still arrive afterwards check it before touching views.
     */
    private var isDestroyed = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        foregroundView = requireView().findViewById(R.id.hack_foreground)
        val buildLoadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Generating)
        loadingHelper = buildLoadingHelper
        // The loader is centred inside the player layout. LoadingStateUpdater mirrors its showing
        // state onto the foreground view.
        loadingHelper.attachToCenter(requireView().findViewById<View>(R.id.player_layout) as FrameLayout)
        val effectId = arguments?.getString("effect_id") ?: ""
        // The run block lets a failure to get the media host be logged, and template loading
        // skipped through return@run, without leaving onActivityCreated.
        run {
            val movieHost = try {
                // With no context attached, movieHost is null and is still passed to
                // loadMvTemplates.
                context?.let { MovieHostFactory.getInstance(it).mediaHost }
            } catch (e: Exception) {
                Logger2.error(e.toString(), " make sure dir exception")
                return@run
            }
            // Launched on coroutineScope, so cancelling supervisorJob in onDestroy also cancels
            // this load.
            coroutineScope.launch {
                loadMvTemplates(movieHost, effectId)
            }
        }
        synoRioCallback = object : MakeVideoCallback {
            override fun onSuccess(outputPath: String, transformedPhotos: List<String>) {
                // For example, with saveStartTime at 10000 and the clock at 12500, 2500 ms is
                // reported. Resetting the start time to zero prevents a repeat report.
                if (saveStartTime > 0) {
                    Analytics.reportDuration("saveSynorio", System.currentTimeMillis() - saveStartTime)
                    saveStartTime = 0
                }
                Logger2.debug("SynoRio", "outputPath: $outputPath")
                val name = File(outputPath).name
                // The output keeps its file name but goes into the DCIM directory, so out.mp4
                // becomes dcimDir/out.mp4. This moved path is the one that is played and passed to
                // the listener.
                val savePath = StoragePaths.dcimDir + File.separator + name
                Logger2.debug("SynoRio", "savePath: $savePath")
                // The move happens before the view check, so the file reaches DCIM even when the
                // fragment is gone.
                MediaFileMover.moveFile(AppContextHolder.getAppContext(), outputPath, savePath)
                isMakingMovie = false
                // View work is skipped once the fragment is destroyed or its view is gone, since
                // requireView would throw.
                if (!isDestroyed && view != null) {
                    // Releases the player from an earlier success before a new one replaces it.
                    if (usePlayer) player.release()
                    usePlayer = true
                    player = SimpleExoPlayer.Builder(requireContext()).build()
                    // The surface preview and the foreground are hidden so the PlayerView showing
                    // the saved file can be seen.
                    requireView().findViewById<SurfaceView>(R.id.surfaceView).visibility = View.INVISIBLE
                    requireView().findViewById<View>(R.id.hack_foreground).visibility = View.INVISIBLE
                    val playerView: PlayerView = requireView().findViewById(R.id.playerView)
                    playerView.visibility = View.VISIBLE
                    player.setRepeatMode(2)
                    // With the controller disabled and not auto-shown, the view shows plain
                    // playback with no controls.
                    requireView().findViewById<PlayerView>(R.id.playerView).controllerAutoShow = false
                    requireView().findViewById<PlayerView>(R.id.playerView).useController = false
                    val player2 = playerView
                    player2.player = player
                    val dataSourceFactory = DefaultDataSourceFactory(
                        requireContext(),
                        Util.getUserAgent(requireContext(), "yourApplicationName")
                    )
                    // The URI to play is built from the moved DCIM path, not from the original
                    // output path.
                    val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(savePath)))
                    player.prepare(mediaSource)
                    player.playWhenReady = true
                    loadingHelper.pauseAnimationAndDismiss()
                    // The shrink starts only if no animation is running and the layout is not
                    // already at MIN_SCALE, so repeated successes do not restart it.
                    if (animatorSet?.isRunning != true) {
                        val playerLayout: FrameLayout = requireView().findViewById(R.id.player_layout)
                        if (playerLayout.scaleX != MIN_SCALE || playerLayout.scaleY != MIN_SCALE) {
                            AnimatorBuilder().apply {
                                target = view?.findViewById(R.id.player_layout)
                                // For example, scaling from 1.0 to MIN_SCALE 0.5 halves the
                                // layout, while the translation ends at minus 15% of the measured
                                // height, which is -150 px for a 1000 px layout.
                                animateProperty(AnimatedProperty.SCALE_X, 1.0f, MIN_SCALE)
                                animateProperty(AnimatedProperty.SCALE_Y, 1.0f, MIN_SCALE)
                                animateProperty(
                                    AnimatedProperty.TRANSLATION_Y,
                                    playerLayout.top.toFloat(),
                                    (-playerLayout.measuredHeight).toFloat() * 0.15f
                                )
                                duration = 150
                                // The started set is kept so that a later success can check
                                // whether it is still running.
                                animatorSet = startAnimations()
                            }
                            val statusAnimator =
                                AnimatorBuilder.translationY(view?.findViewById(R.id.tv_making_movie_status))
                            // The status text moves up by a quarter of the layout height, for
                            // example -250 px for a 1000 px layout.
                            statusAnimator.animateFloat(0.0f, (-playerLayout.measuredHeight).toFloat() * 0.25f)
                            statusAnimator.startAnimations()
                        }
                    }
                    requireView().findViewById<TextView>(R.id.tv_making_movie_status).visibility =
                        View.VISIBLE
                    // isSuccessState chooses between the string resource and the literal message,
                    // so it must not be null here.
                    if (!isSuccessState!!) {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status)
                            .setText(R.string.photo_movie_save_movie_success)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_making_movie_status).text =
                            "\u4f5c\u54c1\u751f\u6210\u6210\u529f\uff01"
                    }
                    movieSaved = true
                }
                // The listener gets the DCIM path whether or not the view was updated.
                listener?.onSuccess(savePath)
            }

            override fun onProgress(percent: Float) {
                if (isDestroyed) {
                    return
                }
                isMakingMovie = true
                val currentTimeMillis = System.currentTimeMillis()
                // The timestamp is refreshed at most every 500 ms. For example, callbacks at 0,
                // 300 and 600 ms update it at 0 and 600.
                if (currentTimeMillis - lastProgressTime >= 500) {
                    lastProgressTime = currentTimeMillis
                }
            }

            override fun onError(type: Int, errorCode: Int, percent: Float, msg: String?) {
                // The flag and the listener are handled before the destroyed check, so failures
                // are still reported after onDestroy.
                isMakingMovie = false
                listener?.onFailure()
                if (isDestroyed) {
                    return
                }
                // The layout is put back to full scale before the toast. The toast appends msg,
                // which may be null.
                requireView().findViewById<FrameLayout>(R.id.player_layout).scaleX = 1f
                requireView().findViewById<FrameLayout>(R.id.player_layout).scaleY = 1f
                ToastUtils.showToast(context, "\u4fdd\u5b58\u5931\u8d25, $msg")
            }
        }
        // The presenter is created only once per fragment instance. It receives this fragment
        // twice, along with the context and synoRioCallback.
        if (synoRioMakePresenter == null) {
            synoRioMakePresenter = context?.let {
                SynoRioMakePresenter(
                    this, it, synoRioCallback, this,
                    arguments?.getBoolean("mute_on_preview") ?: AppPrefs.getInstance().isDebugMuteVeMv
                )
            }
            // The surface Z-order flags are set only when the presenter is first created, putting
            // the surface above the window content.
            requireView().findViewById<SurfaceView>(R.id.surfaceView).setZOrderOnTop(true)
            requireView().findViewById<SurfaceView>(R.id.surfaceView).setZOrderMediaOverlay(true)
        }
        Logger2.debug("TelroRexFragment", "synoRioMakePresenter inited $this")
        // The surface is refreshed on every call, including when an existing presenter is reused.
        synoRioMakePresenter!!.refreshSurface(requireView().findViewById<SurfaceView>(R.id.surfaceView))
    }

    /**
     * Presenter callback for loading start, and also the fragment lifecycle start (one method for
     * both, so it calls through to the fragment's); it shows the loader then syncs the container
     * and foreground.
     */
    override fun onStart() {
        super.onStart()
        Logger2.debug("loadinghelper", "show")
        loadingHelper.playAndShowAnimation()
        // A new updater is made on each call. It holds nothing except the fragment reference.
        LoadingStateUpdater(this).invoke()
    }

    /**
     * Presenter callback for the end of loading. It hides the loader and syncs the container and
     * foreground.
     */
    override fun onFinish() {
        Logger2.debug("loadinghelper", "hide")
        loadingHelper.pauseAnimationAndDismiss()
        LoadingStateUpdater(this).invoke()
    }

    /**
     * Presenter errors are only printed and are not shown to the user.
     */
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun getLayoutId(): Int = R.layout.fragment_mv_play

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not an AssetSelectionView leaves playerContainer null and is reported to
        // analytics instead of failing.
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
        isDestroyed = true
        Logger2.debug("TelroRexFragment", "fragment onDestroy")
        // Cancelling supervisorJob stops template loading and photo preparation coroutines that
        // are still running on coroutineScope.
        supervisorJob.cancel()
        if (usePlayer) player.release()
        synoRioMakePresenter?.destroy()
    }

    override fun onDetach() {
        super.onDetach()
        playerContainer = null
    }

    override fun onPause() {
        super.onPause()
        // After a finished movie plays, pausing goes to the ExoPlayer. Before that, the
        // presenter's current state is told the view stopped.
        if (usePlayer) {
            player.playWhenReady = false
        } else {
            synoRioMakePresenter!!.currentState.onViewStop()
        }
    }

    override fun onResume() {
        super.onResume()
        // While a movie is being made, resuming leaves both the player and the presenter
        // untouched.
        if (isMakingMovie) {
            Logger2.debug("synoRioPlayFragment", "is making movie, skip onstart")
            return
        }
        isMakingMovie = false
        if (usePlayer) {
            player.playWhenReady = true
        } else {
            synoRioMakePresenter!!.currentState.onViewStart()
        }
    }

    /**
     * The lock covers only launching the coroutine. collectPhotos itself runs later on
     * coroutineScope.
     */
    @Synchronized
    fun preparePhotos() {
        playerContainer?.run {
            coroutineScope.launch {
                // collectPhotos runs inside loadingHelper.loading, which receives the scope and a
                // LoadingStateUpdater for this fragment.
                loadingHelper.loading(coroutineScope, LoadingStateUpdater(this@TelroRexFragment)) {
                    collectPhotos()
                }
            }
        } ?: Logger2.error("SynoRio", "playerContainer is null")
    }

    /**
     * Builds the path list in container order. Local entries add their resourcePath, cloud entries
     * add a file fetched by Glide, and entries that are neither are dropped.
     */
    private suspend fun collectPhotos() {
        ToastUtils.debug("prepare photos")
        val tempList: MutableList<String> = ArrayList()
        playerContainer!!.getAssetEntries()
            .forEach label@{ assetEntry: AssetEntry ->
                if (assetEntry.hasLocal()) {
                    tempList.add(assetEntry.resourcePath!!)
                    return@label
                } else if (assetEntry.hasCloud()) {
                    var realPath: String? = null
                    try {
                        // The cloud asset is requested at 1080 by 1080.
                        val glideAssetEntry = GlideAssetEntry(assetEntry, 1080, 1080)
                        if (ImageLoader.isActivityAlive(context)) {
                            // download the cloud asset through Glide and use the cached file
                            val future = Glide.with(this@TelroRexFragment).asFile().load(glideAssetEntry)
                                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).submit()
                            // future.get() blocks the calling thread until Glide finishes or
                            // fails, which is why this runs on coroutineScope and not on the main
                            // thread.
                            realPath = future.get().absolutePath
                        }
                    } catch (e: Exception) {
                        // A failed download is only logged, so realPath stays null and the entry
                        // is skipped.
                        Logger2.error("TelroRexFragment", e.message)
                    }
                    // A null or blank path, from an inactive activity or a failed load, leaves the
                    // entry out.
                    if (!realPath.isNullOrBlank()) {
                        tempList.add(realPath)
                    }
                }
            }
        ToastUtils.debug("onPickResult$tempList")
        // The presenter receives the material on the main thread. For example, three cloud entries
        // with one failed download give a material of two paths.
        withContext(Dispatchers.Main) { setMaterial(SynoRioMaterial(tempList)) }
        ToastUtils.debug("prepare photos done")
    }

    private fun setMaterial(synoRioMaterial: SynoRioMaterial) {
        Logger2.debug("TelroRexFragment", "synoRioMakePresenter setMaterial: $this")
        synoRioMakePresenter!!.setMaterial(synoRioMaterial)
    }

    /**
     * Parent job of coroutineScope. As a SupervisorJob, one failing child does not cancel the
     * others, and onDestroy cancels them all.
     */
    val supervisorJob: CompletableJob = SupervisorJob()

    /**
     * Initialised with the instance, so it exists before any lifecycle method launches work on it.
     */
    val coroutineScope = CoroutineScope(CoroutineHelper.ioContext + supervisorJob)

    /**
     * Read in onSuccess to choose the success text. False selects the string resource.
     */
    var isSuccessState: Boolean? = false

    /**
     * Created once in onActivityCreated. onPause, onResume and setMaterial dereference it and
     * assume that has already happened.
     */
    var synoRioMakePresenter: SynoRioMakePresenter? = null

    companion object {
        /**
         * Target scale for the player layout after a successful save. It is also used to detect
         * that the shrink has already happened.
         */
        const val MIN_SCALE = 0.5f
    }
}
