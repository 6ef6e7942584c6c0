/*
 * Inflates one preview page that shows an image in a subsampling view, first from a supplied
 * bitmap and then, on demand, from the full original. Assets with a local copy are decoded from
 * their original URI into thumbnailView, while others are handed to BigImageViews. The flags
 * originLoaded, showingThumbnail and loading are shared by showBitmap, loadOriginal and destroy,
 * so a page already showing its original is neither reloaded nor replaced by a bitmap. bind must
 * run before the calls that read the asset, since assetEntry is lateinit. Zooming past the shown
 * size reveals a button that loads the original on click.
 */
package app.preview.image

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.space.tracking.EventLimiter
import app.space.tracking.PlainEventSender
import app.gallery.ui.backup.SourceType
import app.ui.preview.AssetSize
import app.ui.preview.PreviewImageViewProvider
import app.ui.preview.PreviewSceneContainer
import app.util.FileUtils2
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.preview.EpSSIV
import cn.lorriren.utils.BitmapUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.davemorrissey.labs.subscaleview.decoder.SkiaPooledImageRegionDecoder
import com.github.piasy.biv.view.BigImageView
import app.util.ToastUtils
import com.bumptech.glide.Glide

class ImageScene(val parent: ViewGroup, val mosaicCtx: SourceType) : Scene, ProgressListener {

    /**
     * Set by bind; reading it before bind throws, since it is lateinit.
     */
    private lateinit var assetEntry: AssetEntry
    /**
     * Set after a successful original load or bitmap display, because showBitmap's wrapper sets it
     * too; destroy resets it.
     */
    private var originLoaded = false
    /**
     * Reported by isLoading; true while a load is in flight, and afterwards left equal to the last
     * result.
     */
    private var loading = false
    private val eventTracker = EventLimiter(mosaicCtx, PlainEventSender())

    /**
     * Cleared only once the original is shown; from then on loadOriginal reports true on a repeat
     * call and showBitmap no longer replaces the image.
     */
    private var showingThumbnail: Boolean = true
    private val frameLayout: ViewGroup
    private val bigImageView: BigImageView
    private val thumbnailView: EpSSIV
    private val showOriginalButton: Button
    private val progressBar: ProgressBar
    private val container: PreviewSceneContainer
    private val bigImageController: BigImageViews

    init {
        LayoutInflater.from(parent.context).inflate(R.layout.layout_preview_image_scene, parent, true)
        frameLayout = parent.findViewById(R.id.frame_layout)
        bigImageView = parent.findViewById(R.id.big_image_view)
        thumbnailView = parent.findViewById(R.id.thumbnail_scalable_image)
        thumbnailView.setRegionDecoderClass(SkiaPooledImageRegionDecoder::class.java)
        showOriginalButton = parent.findViewById(R.id.btn_show_original_image)
        progressBar = parent.findViewById(R.id.scene_progress_bar)
        // parent must also be a PreviewSceneContainer, which supplies the shown asset size for the
        // zoom check; otherwise construction fails.
        container = parent as? PreviewSceneContainer ?: throw IllegalArgumentException("parent must be instance of PreviewSceneContainer！")
        bigImageController = BigImageViews(parent, bigImageView, thumbnailView)

        // Static setting, so it applies to every SubsamplingScaleImageView, not only this scene's.
        SubsamplingScaleImageView.setPreferredBitmapConfig(android.graphics.Bitmap.Config.ARGB_8888)
        thumbnailView.setMinimumDpi(80)
        thumbnailView.setDoubleTapZoomDpi(80)
        thumbnailView.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onScaleChanged(newScale: Float, origin: Int) {
                // Logged for each scale change, whatever its origin.
                eventTracker.log("enlarge", 1)
                // Offer the original only when no big-image view is active, an image can still be
                // panned, and the button is not already visible.
                if (bigImageView.getSSIV() == null && bigImageView.getVisibility() != View.VISIBLE &&
                    isImageShowing() && showOriginalButton.getVisibility() != View.VISIBLE
                ) {
                    container.getShowingAssetSize()?.let {
                        val w = assetEntry.asset.width
                        val h = assetEntry.asset.height
                        // The button appears only if the shown size differs from the asset's
                        // dimensions, e.g. 1080x1440 shown for a 3000x4000 asset; a null shown
                        // size does nothing.
                        if (!(it.width == w && it.height == h)) {
                            showOriginalButton.setVisibility(View.VISIBLE)
                            eventTracker.log("showViewImage", 1)
                        }
                    }
                } else if (!isImageShowing()) {
                    showOriginalButton.setVisibility(View.GONE)
                }
            }

            override fun onCenterChanged(newCenter: PointF, origin: Int) {}
        })
        bigImageView.setImageViewFactory(PreviewImageViewProvider(thumbnailView))
        showOriginalButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onOriginalClick(view)
            }
        })
    }

    /**
     * 加载当前显示的原始图片
     */
    private fun onOriginalClick(view: View?) {
        eventTracker.log("clickViewImage")
        showOriginalButton.setVisibility(View.GONE)
        progressBar.setVisibility(View.VISIBLE)
        // On failure the progress bar is hidden and the button is shown again.
        loadImage {
            if (it) {
                // Only showingThumbnail is cleared here; originLoaded stays as it was, so
                // loadOriginal may still decode again.
                showingThumbnail = false
                progressBar.setVisibility(View.GONE)
            } else {
                Logger2.error(TAG, "原图加载失败")
                ToastUtils.show(parent.context, "原图加载失败")
                progressBar.setVisibility(View.GONE)
                showOriginalButton.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Whether one of the image views is visible and can still be panned.
     */
    private fun isImageShowing(): Boolean {
        return hasPanRemaining(bigImageView.getSSIV()) || hasPanRemaining(thumbnailView)
    }

    override fun hide() {
        frameLayout.visibility = View.INVISIBLE
        // Only clears the flag; a load already started is not cancelled, and its callback can set
        // loading again.
        this.loading = false
    }

    override fun isReady(): Boolean = true

    override fun destroy() {
        // Requires bind to have run, since assetEntry is read for the log.
        Logger2.debug(TAG, "${assetEntry.id} destroy")
        // Resetting this makes the next loadOriginal decode again; showingThumbnail is left
        // unchanged.
        originLoaded = false
        this.bigImageView.cancel()
        this.loading = false
    }

    override fun onInterceptTouch(event: MotionEvent): Boolean? {
        val pointerCount = event.pointerCount
        // Returns null for down events and multi-finger moves; a one-finger move returns whether
        // an image can still pan, and any other action returns true only when none can.
        return when (event.action) {
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_2_DOWN, MotionEvent.ACTION_DOWN -> {
                null
            }
            MotionEvent.ACTION_MOVE -> if (pointerCount < 2) isImageShowing() else null
            else -> if (!isImageShowing()) true else null
        }
    }

    private fun hasPanRemaining(ssiv: SubsamplingScaleImageView?): Boolean {
        // A view counts as pannable only if more than 10 remains on some side, e.g. left 12 gives
        // true, while 10 on every side gives false.
        val limit = 10
        ssiv?.let {
            if (it.getVisibility() != View.VISIBLE) {
                return false
            }
            val rectF = RectF()
            it.getPanRemaining(rectF)
            return rectF.left > limit || rectF.top > limit || rectF.right > limit || rectF.bottom > limit
        } ?: return false
    }

    private fun loadImage(callback: (Boolean) -> Unit) {
        // For mime index 7 the rotation comes from the asset's stored orientation; every other
        // type lets the view read EXIF itself.
        if (assetEntry.asset.getMimeIndex().toInt() == 7) {
            // map the EXIF orientation to a rotation in degrees
            val orientation = assetEntry.asset.getOrientation()
            val rotation = when (orientation) {
                1 -> 0
                3 -> 180
                6 -> 90
                8 -> 270
                else -> {
                    Logger2.debug("OrientUtils", "exif map to rotate, $orientation -> -1")
                    -1
                }
            }
            thumbnailView.setOrientation(rotation)
        } else {
            thumbnailView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
        }
        // Local copies decode from the original URI, and the listener reports true on load and
        // false on error; otherwise BigImageViews loads the asset and calls back.
        if (assetEntry.hasLocal()) {
            thumbnailView.setVisibility(View.VISIBLE)
            thumbnailView.setImage(ImageSource.uri(AssetEntryPresenter.getAssetOriginalUri(assetEntry)))
            thumbnailView.setOnImageEventListener(ImageEventListener(callback, thumbnailView))
        } else {
            bigImageController.loadImage(assetEntry, callback)
        }
    }

    override fun bind(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry
        // bind only stores the asset and labels the button with its formatted size; nothing loads
        // until showBitmap or loadOriginal runs.
        showOriginalButton.setText(parent.context.getString(R.string.preview_show_original_image, FileUtils2.formatSize(assetEntry.asset.size)))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean? {
        Logger2.verbose(TAG, "onTouchEvent $event")
        // Only logs; every event gets null.
        return null
    }

    override fun loadOriginal(result: (Boolean) -> Unit) {
        loading = true
        frameLayout.visibility = View.VISIBLE

        // A repeat call reports true only if the original, not a bitmap, is what is shown.
        if (originLoaded) {
            Logger2.verbose(TAG, "${assetEntry.id} loaded, skip load")
            result(!showingThumbnail)
            return
        }

        // Only local assets load here; any other asset reports false at once.
        if (assetEntry.hasLocal()) {
            Logger2.debug(TAG, "local asset, ${assetEntry.id} load origin")
            val origin = AssetSize(assetEntry.asset.width, assetEntry.asset.height)
            val max = AssetSize.fitSize(assetEntry.asset.width, assetEntry.asset.height, 720, 1260)
            // The original is decoded only if its size is EMPTY or fitting it into 720x1260
            // changes it; otherwise false is reported without decoding.
            if (origin == AssetSize.EMPTY || max != origin) {
                loadImage {
                    if (it) {
                        // Failure leaves both flags unchanged, so a later call retries.
                        originLoaded = it
                        showingThumbnail = false
                    }
                    loading = it
                    result(it)
                }
                // Logged as soon as loadImage returns, which may be before the callback has run.
                Logger2.debug(TAG, "${assetEntry.id} origin image loaded")
            } else {
                Logger2.debug(TAG, "${assetEntry.id} skip load origin")
                loading = false
                result(false)
            }
        } else {
            loading = false
            result(false)
        }
    }

    override fun showBitmap(bitmap: Bitmap, result: (Boolean) -> Unit) {
        frameLayout.visibility = View.VISIBLE
        loading = true
        // Shared by the immediate reports and the listener: success sets originLoaded, and loading
        // ends up equal to the result.
        val wrapResult = { b: Boolean ->
            if (b) {
                originLoaded = b
            }
            loading = b
            result(b)
        }

        // Once the original is loaded and the thumbnail flag is cleared, the bitmap is not shown
        // and success is reported anyway.
        if (originLoaded && !showingThumbnail) { // origin loaded, do not show thumbnail
            wrapResult(true)
            return
        }

        // A recycled bitmap cannot be drawn, so failure is reported.
        if (bitmap.isRecycled) {
            wrapResult(false)
            return
        }
        thumbnailView.setVisibility(View.VISIBLE)
        thumbnailView.setImage(ImageSource.bitmap(bitmap))
        // Success is reported right after setImage; the listener then reports again on load or
        // error, so result can be called twice.
        wrapResult(true)
        thumbnailView.setOnImageEventListener(ImageEventListener(wrapResult, thumbnailView))
    }

    /**
     * Blocks the calling thread on submit().get() until Glide delivers the bitmap.
     */
    override fun renderBitmap(assetSize: AssetSize): Bitmap {
        val glideAsset = GlideAssetEntry(assetEntry, assetSize.width, assetSize.height)
        val builder = Glide.with(parent).asBitmap()
        // set the asset as the request's load model
        builder.load(glideAsset)
        val request = builder.apply(ImageLoader.getBaseOptions().placeholder(R.drawable.media_bg))
        // An unfitted size is requested at exactly width x height; a fitted one is loaded at
        // default size and then scaled to (larger side, smaller side), e.g. 720x1080 becomes 1080,
        // 720; EMPTY is scaled to 1080, 1920. The !! throws if scaleBitmap returns null.
        val bitmap = if (assetSize != AssetSize.EMPTY) {
            if (!assetSize.fitted) {
                request.submit(assetSize.width, assetSize.height).get()
            } else {
                BitmapUtils.scaleBitmap(request.submit().get(), Math.max(assetSize.width, assetSize.height), Math.min(assetSize.width, assetSize.height))!!
            }
        } else BitmapUtils.scaleBitmap(request.submit().get(), 1080, 1920)!!
        return bitmap
    }

    override fun isLoading(): Boolean = loading

    override fun setUserVisible(visible: Boolean) {
    }

    override fun setOffset(x: Int, y: Int) {
        frameLayout.x = x.toFloat()
        frameLayout.y = y.toFloat()
    }

    override fun onProgress(progress: Int) {
        val params = showOriginalButton.layoutParams as ViewGroup.MarginLayoutParams
        // Keeps the button 12 px above the progress value, e.g. progress 40 gives a bottom margin
        // of 52.
        params.bottomMargin = progress + 12
        showOriginalButton.layoutParams = params
    }

    companion object {
        private const val TAG = "ImageScene"
    }
}
