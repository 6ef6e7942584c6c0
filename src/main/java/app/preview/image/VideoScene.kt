/*
 * Shows one video asset in the preview as a Scene, playing it with an ExoPlayer attached to a
 * PlayerView that is inflated from a stub on first use. loadOriginal builds the player, resolves
 * the asset to a local file or cloud stream URI on a background scheduler, and prepares it on the
 * main thread. PlayerListener then reports success when playback first becomes ready, or failure
 * on error. The flags sourceLoaded, playing and playerVisibility are shared by these paths and are
 * reset by hide, destroy and errors. bind must run before any method that reads assetEntry.
 */
package app.preview.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.gallery.ui.backup.SourceType
import app.space.tracking.EventLimiter
import app.space.tracking.PlainEventSender
import app.ui.preview.AssetSize
import app.util.Logger2 as Logger
import n.b.z.monitor.ClientException
import n.b.z.u.EpSchedulers as Schedulers
import app.util.ui.ScreenUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.presentation.R
import cn.lorriren.utils.BitmapUtils
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import app.util.CommonHelpers
import java.io.File
import java.util.concurrent.Callable
import kotlin.math.abs
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements ProgressListener so the controller's bottom progress bar follows the offset reported
 * through onProgress.
 */
class VideoScene(val parent: ViewGroup, private val mosaicCtx: SourceType, private val playWhenReady: Boolean, val shutterColor: Int) : Scene, ProgressListener {

    override fun bind(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
    }

    private lateinit var assetEntry: AssetEntry

    private val videoLayout: View
    private val playerViewStub: ViewStub
    private var playerView: PlayerView? = null
    private var player: SimpleExoPlayer? = null
    /**
     * True once a player and source build has started for the bound asset; destroy and any load or
     * playback error clear it, so the next loadOriginal rebuilds.
     */
    private var sourceLoaded = false
    private var controlView: PlayerControlView? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * False until setUserVisible has run once with a player view; keeps the controller hidden on
     * that first call when autoplaying.
     */
    private var controllerShown = false
    private var alreadyInvoked = false

    private var playing: Boolean = false

    private var overlayShowing = false
    /**
     * Visibility the player view takes while the container is shown; it stays INVISIBLE until the
     * player first reaches the ready state.
     */
    private var playerVisibility = View.INVISIBLE
    private val disposables = CompositeDisposable()
    private val eventTracker: EventLimiter
    /**
     * Latest bottom offset, starting at 70dp, kept so it can be applied once the control view
     * exists.
     */
    private var btmProgress: Int = ScreenUtils.dpToPx(parent.context, 70f)
    override fun onTouchEvent(event: MotionEvent) =
        null

    override fun onProgress(verticalOffset: Int) {
        btmProgress = verticalOffset
        applyBottomMargin(verticalOffset)
    }

    override fun onInterceptTouch(event: MotionEvent) =
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    abs(event.rawY - downY) <= abs(event.rawX - downX)
                    false
                }
                else -> true
            }

    init {
        eventTracker = EventLimiter(mosaicCtx, PlainEventSender())
        LayoutInflater.from(parent.context).inflate(R.layout.layout_preview_video_scene, parent, true)
        videoLayout = parent.findViewById(R.id.video_layout)
        playerViewStub = parent.findViewById(R.id.stub_player_view)
    }

    override fun hide() {
        playing = false
        setPlayerVisibility(View.INVISIBLE)
        Logger.debug("VideoScene", "pause player:" + assetEntry.id)
        // Only pauses: the player and its prepared source are kept, so a later loadOriginal
        // reports success at once without rebuilding.
        player?.setPlayWhenReady(false)
    }

    override fun isReady(): Boolean {
        // With autoplay off this is always true; with autoplay on, the first call returns false
        // and every later call returns true, because alreadyInvoked is set after the check.
        val ready = !playWhenReady || alreadyInvoked
        alreadyInvoked = true
        return ready
    }

    override fun destroy() {
        playing = false
        sourceLoaded = false
        Logger.debug("VideoScene", "stop player:" + assetEntry.id)
        player?.stop(false)
        Logger.debug("VideoScene", "release player:" + assetEntry.id)
        player?.release()
        // Disposing the pending source build keeps its callbacks from reaching the released
        // player.
        disposables.clear()
    }

    override fun isLoading() = playing

    override fun setUserVisible(visible: Boolean) {
        Logger.debug("VideoScene", "onOverlayShowingStateChanged: $visible")
        overlayShowing = visible
        if (playerView == null) return
        // The controller is hidden when the overlay is hidden, or on the first call while
        // autoplaying; otherwise it is shown with a negative timeout so it does not hide by
        // itself.
        if (!visible || playWhenReady && !controllerShown)
            playerView?.hideController()
        else {
            playerView?.showController()
            playerView?.setControllerShowTimeoutMs(-1)
        }
        controllerShown = true
    }

    private fun setPlayerVisibility(v: Int) {
        when (v) {
                View.VISIBLE -> {
                    videoLayout.visibility = v
                    // the player view keeps its own visibility until playback is ready
                    playerView?.visibility = playerVisibility
                }
                View.INVISIBLE, View.GONE -> {
                    videoLayout.visibility = v
                    playerView?.visibility = v
                }
                else -> {
                }
            }
    }

    private fun applyBottomMargin(btmMargin: Int) {
        // Before the stub is inflated there is no control view; the value stays in btmProgress and
        // loadOriginal applies it later.
        if (controlView == null) {
            Logger.debug("VideoScene", "controller view ")
            return
        }
        val v = controlView!!.findViewById<View>(R.id.bottom_progress)
        val layoutParams = v.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = btmMargin
        v.layoutParams = layoutParams
    }

    override fun loadOriginal(result: (Boolean) -> Unit) {
            // A ViewStub inflates only once, so the null check keeps the inflated PlayerView for
            // every later call.
            if (playerView == null) {
                playerView = playerViewStub.inflate() as PlayerView
                playerView!!.setShutterBackgroundColor(shutterColor)
                setUserVisible(overlayShowing)
                 playerView!!.let {
                     val count = it.childCount
                     if (count > 0) {
                         // The control view is found as a direct child of the PlayerView, so its
                         // bottom progress bar can take the saved margin.
                         for (i in 0 until count) {
                             val view = it.getChildAt(i)
                             if (view is PlayerControlView) {
                                 controlView = view
                                 applyBottomMargin(btmProgress)
                                 break
                             }
                         }
                     }
                 }
            }
            playing = true
            val onResultX = { success: Boolean ->
                playing = success
                result(success)
            }
            playing = true
            setPlayerVisibility(View.VISIBLE)
            eventTracker.log("playVideo", 1)
            // The source is already built, so success is reported at once without a new player.
            if (sourceLoaded) {
                onResultX(true)
            } else {
                // Set before the async work starts so repeated calls do not build a second player;
                // the error handler resets it.
                sourceLoaded = true
                val context = parent.context
                // Any earlier player is released before its replacement is attached to the view.
                player?.release()
                val newPlayer = SimpleExoPlayer.Builder(context).build()
                player = newPlayer
                playerView?.setPlayer(newPlayer)
                // Wraps the shared HTTP factory; DefaultDataSource also serves the file URIs used
                // for local assets.
                val factory = DefaultDataSourceFactory(context, null, MediaSourceHolder.factory.value)
                // The URI lookup and media source creation run on the background scheduler; the
                // result is delivered on the main thread, where the player is attached.
                val sourceMaker: Observable<ProgressiveMediaSource> = Observable.fromCallable(Callable { buildVideoUri() })
                        .map { createMediaSource(factory, it) }
                        .subscribeOn(Schedulers.background())
                        .observeOn(AndroidSchedulers.mainThread())
                // The source reaches the player in doOnNext. An error, including the missing-asset
                // exception from buildVideoUri, clears sourceLoaded, may show a toast and reports
                // false.
                val sourceObserver = sourceMaker.doOnNext { onVideoSourceReady(newPlayer, context, onResultX, it) }
                        .subscribe({ }, { sourceLoaded = false; onLoadError(context, it); onResultX(false) })
                disposables.add(sourceObserver)
            }
        }

    private fun onVideoSourceReady(player: SimpleExoPlayer, context: Context, result: (Boolean) -> Unit, it: ProgressiveMediaSource) {
        // Success is not reported here; PlayerListener calls result once the player reaches the
        // ready state or fails.
        player.prepare(it)
        player.addListener(PlayerListener(context, result))
        player.setPlayWhenReady(playWhenReady)
    }

    private fun onLoadError(context: Context, throwable: Throwable) {
        // Only IllegalStateException, as thrown by buildVideoUri when the asset has neither a
        // local file nor a cloud id, shows its message to the user.
        if (throwable is IllegalStateException) {
            CommonHelpers.showToast(context, throwable.message)
        }
        throwable.printStackTrace()
    }

    private fun buildVideoUri(): Uri {
        val uri: Uri
        // A local copy takes precedence over the cloud stream, so a downloaded asset plays from
        // disk.
        if (assetEntry.hasLocal()) {
            uri = Uri.fromFile(File(assetEntry.resourcePath))
        } else if (assetEntry.hasCloudId()) {
            uri = AssetEntryPresenter.getVideoThumbnailStreamUrl(assetEntry)
        } else {
            throw IllegalStateException("视频不存在")
        }
        return uri
    }

    private fun createMediaSource(factory: DefaultDataSourceFactory, uri: Uri) =
        ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))

    override fun showBitmap(bitmap: Bitmap, result: (Boolean) -> Unit) {
        Logger.error("VideoScene", "show " + assetEntry.id + " do nothing")
    }

    override fun renderBitmap(resolution: AssetSize): Bitmap {
        val resolutionWide = resolution.width
        val resolutionTall = resolution.height
        val glideEntry = GlideAssetEntry(assetEntry, resolutionWide, resolutionTall)
        // Blocks the calling thread until Glide delivers a bitmap of the frame at 1 microsecond
        // into the video.
        val requestManager = com.bumptech.glide.Glide.with(parent)
        val ref = requestManager.asBitmap()
        ref.load(glideEntry)
        val builder = ref.apply(ImageLoader.getDefaultOptions().placeholder(R.drawable.media_bg).frame(1L))
        val bitmap: Bitmap = if (resolution != AssetSize.EMPTY) {
            // Unfitted sizes are decoded at exactly the requested size. Fitted sizes pass the
            // larger side first, so 720x1280 and 1280x720 both become scaleBitmap(bitmap, 1280,
            // 720).
            if (!resolution.fitted) {
                val target = builder.submit(resolutionWide, resolutionTall)
                target.get()
            } else
                BitmapUtils.scaleBitmap(builder.submit().get(),
                        Math.max(resolutionWide, resolutionTall),
                        Math.min(resolutionWide, resolutionTall))!!
        } else // no size given: fall back to 1080x1920
            BitmapUtils.scaleBitmap(
                    builder.submit().get(), 1080, 1920)!!
        return bitmap
    }

    override fun setOffset(x: Int, y: Int) {
        videoLayout.x = x.toFloat()
        videoLayout.y = y.toFloat()
    }

    inner class PlayerListener(private val context: Context, private val onResult: (Boolean) -> Unit) : Player.EventListener {
        /**
         * Guards the ready callback, because playback state 3 (ready) recurs after each rebuffer.
         */
        private var readyNotified = false
        override fun onPlayerError(error: ExoPlaybackException) {
            CommonHelpers.showToast(context, "视频播放出错")
            ClientException(19001, error.message, error.message)
            // Hides the player view but keeps the container's visibility, and clears sourceLoaded
            // so the next loadOriginal builds a new player.
            playerVisibility = View.INVISIBLE
            setPlayerVisibility(videoLayout.visibility)
            sourceLoaded = false
            onResult(false)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (!readyNotified && playbackState == 3) {
                playerVisibility = View.VISIBLE
                setPlayerVisibility(videoLayout.visibility)
                onResult(true)
                readyNotified = true
            }
        }
    }
}
