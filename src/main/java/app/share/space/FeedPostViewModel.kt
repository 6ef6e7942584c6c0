/*
 * Builds a shared feed post's display data off the main thread and publishes it through LiveData
 * fields. getData walks the feed items once. Image items are loaded synchronously through Glide,
 * up to six of them. A text item sets the content, and a post item loads the publisher's avatar
 * and name. When more than six image items were seen, a "+N" mask rendered from a layout is
 * appended, and merge composes the collected bitmaps into one cover grid. No images yields a null
 * cover, and the space name is looked up last by the context's space id.
 */
package app.share.space

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.space.SpaceContext
import app.space.feed.FeedItem
import app.space.feed.AssetItem
import app.space.feed.PostData
import app.space.router.SpaceViewModel
import app.di.SpaceComponents
import app.util.ui.ScreenUtils
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.transfer.avatar.AvatarLoader
import cn.lorriren.lite.R
import cn.lorriren.utils.BitmapUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class FeedPostViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    /**
     * Null when the feed held no type 8 items; otherwise the grid built by merge.
     */
    val coverBitmap = MutableLiveData<Bitmap?>()
    val thumbnailBitmap = MutableLiveData<Bitmap>()
    val titleText = MutableLiveData<String>()
    val textContent = MutableLiveData<String>()
    val blurBitmap = MutableLiveData<Bitmap>()

    val spaceName = MutableLiveData<String>()


    /**
     * Glide's get() blocks, so this must not run on the main thread; the results are posted to the
     * main thread.
     */
    suspend fun getData(feeds: List<FeedItem<*>>, context: Context) {
        // Counts every type 8 item, including those past the sixth, so the mask can show how many
        // were left out.
        var count = 0
        val list = mutableListOf<Bitmap>()
        feeds.forEach {
            when (it.type) {
                8 -> {
                    // Skips only this item; the loop goes on so later text and post items are
                    // still handled, and list never holds more than six covers.
                    count++
                    if (count > 6) return@forEach
                    // The cast assumes type 8 items carry an AssetItem; any other payload throws
                    // ClassCastException.
                    val asset = (it.data as AssetItem).asset
                    // Items with span size 2 load as 360 px squares and all others as 1080 px
                    // squares; merge rescales every cover to one cell size anyway.
                    val bitmapSize = if (it.spanSize == 2) {
                        360
                    } else {
                        1080
                    }
                    val assetEntry: GlideAssetEntry? =
                        asset?.let { e -> GlideAssetEntry(e, bitmapSize, bitmapSize) }
                    val options =
                        ImageLoader.getMosaicThumbnailRequestOptions()
                            .override(bitmapSize, bitmapSize)
                            .transform(CenterCrop(), RoundedCorners(1))
                    // submit().get() blocks the calling thread until Glide finishes and rethrows a
                    // failed load, which ends getData before any cover is posted.
                    val bitmap = Glide.with(context)
                        .asBitmap()
                        .apply(options)
                        .load(assetEntry)
                        .submit()
                        .get()
                    list.add(bitmap)
                }

                4 -> {
                    // postValue is used instead of setValue because this runs off the main thread;
                    // a later item of the same type overwrites the earlier value.
                    textContent.postValue(it.data as String)
                }

                32 -> {
                    val spaceInfo = it.data as PostData
                    // The avatar URL is derived from the post data's timestamp field, and the
                    // publisher field becomes the title.
                    val avatarUrl = AvatarLoader.buildAvatarUrl(spaceInfo.timestamp)
                    val bitmap = Glide.with(context)
                        .asBitmap()
                        .load(avatarUrl)
                        .submit()
                        .get()
                    thumbnailBitmap.postValue(bitmap)
                    titleText.postValue(spaceInfo.publisher)
                }
            }
        }
        list.take(6)
        // For example, 9 image items give six covers plus a mask reading "+3", so merge receives
        // seven bitmaps.
        if (count > 6) {
            // 6以后的封面增加黑色透明遮罩和数字
            val size = ScreenUtils.dpToPxScaled(100.78f).toInt()
            // EXACTLY forces the mask layout to the same square size merge uses for one cell.
            val measureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            val inflate = View.inflate(context, R.layout.component_cover_musk_item, null)
            val moreCountMuskLayout =
                inflate.findViewById<FrameLayout>(R.id.more_count_musk_layout)
            val countText = moreCountMuskLayout.findViewById<TextView>(R.id.more_count)
            countText.text = "+${count - 6}"

            // Measure and layout must run before draw: an inflated view that was never laid out
            // has zero size and would draw nothing.
            moreCountMuskLayout.measure(measureSpec, measureSpec)
            moreCountMuskLayout.layout(
                0, 0, moreCountMuskLayout.measuredWidth,
                moreCountMuskLayout.measuredHeight
            )

            // ARGB_8888 keeps the mask's transparency, so the cover under it stays visible through
            // it.
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            moreCountMuskLayout.draw(canvas)
            list.add(bitmap)

        }

        // merge throws on an empty list, so this check is what keeps a feed without images from
        // failing.
        if (list.isEmpty()) {
            coverBitmap.postValue(null)
        } else {
            val result = merge(list)
            coverBitmap.postValue(result)
        }

        // Posts null when no space matches the id.
        spaceName.postValue(SpaceComponents.getDefaultSpaceComponent().getSpaces().getSpace(spaceContext.spaceId)?.name)

    }

    /**
     * Lays covers on a white canvas in rows of three, corners rounded by 30 px; throws on an empty
     * list.
     */
    private fun merge(source: List<Bitmap>): Bitmap {
        if (source.isNullOrEmpty()) throw IllegalArgumentException("merge data must not be null or empty!")
        // Cell size and gap are converted from dp, so the grid's pixel size depends on screen
        // density.
        val smallBitmapSize = ScreenUtils.dpToPxScaled(100.78f).toFloat()
        val margin = ScreenUtils.dpToPxScaled(3.63f).toFloat()
        // Rows come from (size - 1) / 3. Two or three covers give one row, s + 16dp; four to six
        // give two, (margin + s) + s + 16dp.
        val height: Float = when (source.size) {
            1 -> {
                margin * 2 + (3 * smallBitmapSize + ScreenUtils.dpToPxScaled(16f))
            }

            // The extra 16dp is added to every height, leaving white space below the last row.
            2, 3, 4, 5, 6 -> {
                (margin + smallBitmapSize) * ((source.size - 1) / 3) + smallBitmapSize + ScreenUtils.dpToPxScaled(16f)
            }

            else -> {
                (margin + smallBitmapSize) * 1 + smallBitmapSize + ScreenUtils.dpToPxScaled(16f)
            }
        }

        // 最大宽度
        val maxWidth: Float = when (source.size) {
            // A single cover uses the full three-column width, 3s + 2 margins, and its height is
            // that width plus 16dp.
            0, 1 -> {
                3 * smallBitmapSize + margin * 2
            }

            // Two covers need only two columns: (2 % 3) * (s + margin) + s = 2s + margin.
            2 -> {
                (source.size % 3) * (smallBitmapSize + margin) + smallBitmapSize
            }

            else -> {
                // Three or more covers, including the seven-item case with the mask, use all three
                // columns.
                2 * margin + 3 * smallBitmapSize
            }
        }
        // Float sizes are truncated to whole pixels here.
        val result = Bitmap.createBitmap(maxWidth.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // The white fill shows through the gaps between cells and around the rounded corners.
        canvas.drawColor(Color.WHITE)
        source.forEachIndexed { index, bitmap ->
            if (source.size == 1) {
                // a single cover is drawn large and centered horizontally
                val bigSize = smallBitmapSize.toInt() * 3
                // The square is 3s + 2 margins wide, the same as the canvas, so its x offset is
                // only the rounding remainder and y is zero because index is 0.
                val bigMargin = margin.toInt() * 2
                val scaledSize = bigMargin + bigSize
                canvas.drawBitmap(
                    BitmapUtils.roundCorners(
                        Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true),
                        30f
                    ),
                    (maxWidth - bigSize - bigMargin) / 2,
                    (smallBitmapSize + margin) * (index / 3),
                    null
                )
            } else {
                val smallBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    smallBitmapSize.toInt(),
                    smallBitmapSize.toInt(),
                    true,
                )
                val rotatedBitmap = BitmapUtils.roundCorners(smallBitmap, 30f)
                // with more than 6 covers the 7th one (the count mask) is drawn over the 6th
                val position = if (source.size > 6 && index == 6) index - 1 else index
                // Cells sit column-first in rows of three; for example position 4 lands at x = s +
                // margin, y = s + margin.
                canvas.drawBitmap(
                    rotatedBitmap,
                    ((position % 3) * (smallBitmapSize + margin)).toFloat(),
                    ((position / 3) * (smallBitmapSize + margin)).toFloat(),
                    null
                )
            }
        }


        return result
    }

}
