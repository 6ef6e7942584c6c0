package cn.lorriren.lite.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.asset.glide.ImageLoader

import com.bumptech.glide.request.RequestOptions

/**
 * All three constructors start with an empty photoUris and the same center-cropped mosaic
 * thumbnail options.
 */
class StaggeredGirdView : FrameLayout {
    var imageView: View? = null
    var placeholderView: View? = null
    var overlayView: View? = null
    var labelView: View? = null
    var badgeView: View? = null
    var photoUris: List<Uri>
    val thumbnailOptions: RequestOptions

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    constructor(context: Context) : super(context) {
        photoUris = listOf()
        // centerCrop is cast back to RequestOptions so the field keeps its declared type.
        thumbnailOptions = ImageLoader.getMosaicThumbnailRequestOptions().centerCrop() as RequestOptions
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        photoUris = listOf()
        thumbnailOptions = ImageLoader.getMosaicThumbnailRequestOptions().centerCrop() as RequestOptions
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        photoUris = listOf()
        thumbnailOptions = ImageLoader.getMosaicThumbnailRequestOptions().centerCrop() as RequestOptions
    }
}
