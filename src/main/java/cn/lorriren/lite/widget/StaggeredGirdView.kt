/*
 * Renders a list of photo URIs as a grid of equal image cells inside this frame. Callers set
 * photoUris and then call bindView, which rebuilds the whole grid each time; changing photoUris
 * alone does not redraw. Every constructor starts with an empty list and the same centre-cropped
 * mosaic thumbnail options, which each cell's image load reuses.
 */
package cn.lorriren.lite.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView

import app.asset.glide.ImageLoader

import com.bumptech.glide.request.RequestOptions

class StaggeredGirdView : FrameLayout {
    var imageView: View? = null
    var placeholderView: View? = null
    var overlayView: View? = null
    var labelView: View? = null
    var badgeView: View? = null
    var photoUris: List<Uri>
    /**
     * Mosaic thumbnail options with centerCrop, built in every constructor.
     */
    val thumbnailOptions: RequestOptions

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Lays out photoUris (up to nine) as a mosaic of equal cells, three per row (fewer photos take
     * fewer columns), each loaded with thumbnailOptions.
     */
    fun bindView() {
        // Clears the previous grid so repeated calls don't stack grids; with no photos the view
        // stays empty.
        removeAllViews()
        val uris = photoUris.take(9)
        if (uris.isEmpty()) return
        // Two and four photos use two columns to give a 1x2 or 2x2 block instead of a ragged row
        // of three; one photo fills the whole width.
        val columns = when (uris.size) { 1 -> 1; 2, 4 -> 2; else -> 3 }
        // Ceiling division: 5 photos over 3 columns gives (5 + 2) / 3 = 2 rows; 9 gives 3.
        val rows = (uris.size + columns - 1) / columns
        val grid = GridLayout(context)
        grid.columnCount = columns
        grid.rowCount = rows
        uris.forEachIndexed { i, uri ->
            val cell = ImageView(context)
            cell.scaleType = ImageView.ScaleType.CENTER_CROP
            // Index i goes to row i / columns and column i % columns, each with weight 1; index 4
            // with 3 columns lands at row 1, column 1.
            val params = GridLayout.LayoutParams(
                GridLayout.spec(i / columns, 1f), GridLayout.spec(i % columns, 1f))
            // Zero width and height leave sizing to the weights, so all cells share the grid's
            // space equally.
            params.width = 0
            params.height = 0
            grid.addView(cell, params)
            ImageLoader.loadImage(context, uri.toString(), thumbnailOptions, cell)
        }
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    constructor(context: Context) : super(context) {
        photoUris = listOf()
        thumbnailOptions = ImageLoader.getMosaicThumbnailRequestOptions().centerCrop()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        photoUris = listOf()
        thumbnailOptions = ImageLoader.getMosaicThumbnailRequestOptions().centerCrop()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        photoUris = listOf()
        thumbnailOptions = ImageLoader.getMosaicThumbnailRequestOptions().centerCrop()
    }
}
