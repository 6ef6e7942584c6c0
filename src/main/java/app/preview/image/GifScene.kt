/*
 * Shows an asset's original in an ImageView that is inflated into the parent, as one Scene
 * implementation, loading it through Glide. bind must run before any method that reads the asset,
 * since the lateinit field throws until it is set. The first loadOriginal call starts the Glide
 * request and reports its outcome; later calls only make the view visible and report true. hide
 * and destroy both clear the loaded flag, but only destroy lets the next loadOriginal start a new
 * request. renderBitmap blocks while it waits for a bitmap of the requested size.
 */
package app.preview.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.ui.preview.AssetSize
import app.util.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetEntryPresenter
import cn.lorriren.presentation.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifScene(private val parent: ViewGroup) : Scene {

    private val gifView: ImageView

    /**
     * Inflating with attach set to true adds the layout to parent, so findViewById searches parent
     * for gif_view.
     */
    init {
        LayoutInflater
                .from(parent.context)
                .inflate(R.layout.layout_preview_gif_scene, parent, true)
        gifView = parent.findViewById(R.id.gif_view)
    }

    /**
     * Set only by bind. showBitmap, destroy, renderBitmap and loadOriginal all read it.
     */
    private lateinit var assetEntry: AssetEntry

    /**
     * Set true when loadOriginal runs and when the resource is ready. Set false on load failure,
     * hide and destroy. isLoading returns it.
     */
    private var loaded = false

    /**
     * Keeps loadOriginal from issuing the Glide request a second time; only destroy clears it.
     */
    private var loadStarted = false

    /**
     * Ignores the bitmap and never invokes result.
     */
    override fun showBitmap(bitmap: Bitmap, result: (success: Boolean) -> Unit) {
        Logger2.error("GifScene", "show ${assetEntry.id} do nothing")

    }

    /**
     * Null here and in onInterceptTouch means this scene gives no touch decision of its own.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean? {
        return null
    }

    override fun onInterceptTouch(e: MotionEvent): Boolean? {
        return null
    }

    override fun hide() {
        gifView.visibility = View.INVISIBLE
        loaded = false
    }

    override fun setUserVisible(visible: Boolean) {
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun bind(assetEntry: AssetEntry) {
        this.assetEntry = assetEntry

    }


    override fun destroy() {
        Logger2.debug("GifScene", "${assetEntry.id} destroy")
        loadStarted = false
        loaded = false
    }

    override fun isLoading(): Boolean = loaded

    override fun setOffset(offsetX: Int, offsetY: Int) {
        gifView.x = offsetX.toFloat()
        gifView.y = offsetY.toFloat()
    }

    /**
     * The asset size is passed straight to the request, so an asset of 1080 by 720 gives a
     * GlideAssetEntry of 1080 by 720. get() blocks the calling thread until Glide delivers the
     * bitmap, and Glide rejects this call on the main thread.
     */
    override fun renderBitmap(assetSize: AssetSize): Bitmap {
        val renderWidth: Int
        val renderHeight: Int
        renderWidth = assetSize.width
        renderHeight = assetSize.height
        val glideAssetEntry = GlideAssetEntry(assetEntry, renderWidth, renderHeight)
        val requestBuilder = Glide
            .with(parent)
            .asBitmap()
            .load(glideAssetEntry)
        return requestBuilder
            .apply(ImageLoader.getImmediateOptions().placeholder(R.drawable.media_bg))
            .submit()
            .get()
    }

    override fun loadOriginal(result: (success: Boolean) -> Unit) {
        loaded = true
        gifView.visibility = View.VISIBLE
        // Once a request has started, a repeated call only shows the view and reports true, even
        // before that request finishes.
        if (loadStarted) {
            result.invoke(true)
            return
        }
        loadStarted = true
        val original = AssetEntryPresenter.getAssetOriginalUri(assetEntry)
        Glide
            .with(parent)
            .asDrawable()
            .load(original)
            .apply(ImageLoader.getImmediateOptions().placeholder(R.drawable.media_bg))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                ): Boolean {
                    loaded = false
                    result.invoke(false)
                    // Returning false lets Glide still pass the failure on to the target as usual.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    loaded = true
                    result.invoke(true)
                    // Returning false lets Glide set the drawable into gifView itself.
                    return false
                }

            }).into(gifView)

    }
}
