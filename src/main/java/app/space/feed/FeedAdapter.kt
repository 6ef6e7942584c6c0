/*
 * Drives a RecyclerView that shows a feed as a flat list of typed rows: each FeedItem carries an
 * integer type that picks a view holder kind, and a data payload that the holder casts to the
 * class it expects. onCreateViewHolder builds the holder for a type, tags its clickable views with
 * the holder and routes their clicks through two shared listeners, which resolve the holder's
 * current adapter position and pass the item to the caller's callbacks. The whole list is swapped
 * through updateData, which then applies a precomputed DiffUtil result. Attaching to a
 * RecyclerView must come first, because attaching sets the recycler view and list callback that
 * updateData and getThumbnailRect use. The adapter also reports on-screen rectangles of visible
 * asset thumbnails and date bubbles for fast scrolling.
 */
package app.space.feed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.getExtensionIndex
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.FastScrollable
import cn.lorriren.standard.ui.widget.IDateBubble
import cn.lorriren.standard.ui.widget.ProportionImageView
import cn.lorriren.presentation.ui.widgets.Proportional

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.makeramen.roundedimageview.RoundedImageView

import app.util.CommonHelpers

import app.space.SpaceContext
import app.album.item.AlbumItem
import app.asset.glide.GlideAssetEntry
import app.asset.glide.ImageLoader
import app.gallery.ui.backup.DateBubble
import app.transfer.avatar.AvatarLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import androidx.recyclerview.widget.DiffUtil
import app.ui.preview.ThumbnailRectProvider
import app.util.AppContextHolder

/**
 * spaceType is compared against 2 to change media click handling and to stop content rows from
 * collapsing; both listeners are optional, and a null listener makes the matching click do
 * nothing, with a long click reported as not handled.
 */
class FeedAdapter(
        spaceContext: SpaceContext,
        val spaceType: Int,
        val itemClickListener: ((View, FeedItem<*>, FeedViewHolder) -> Unit)?,
        val itemLongClickListener: ((View, FeedItem<*>) -> Boolean)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThumbnailRectProvider<AssetEntry>, FastScrollable {

    /**
     * Read by position in every bind, click and lookup, so it must match what the RecyclerView was
     * last told; replace it only through updateData so the diff is dispatched with the swap.
     */
    var items: MutableList<FeedItem<*>> = ArrayList()
    /**
     * Set in onAttachedToRecyclerView; reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Created from the attached RecyclerView and used only by updateData to apply diff results.
     */
    lateinit var listCallback: RecyclerViewListCallback

    /**
     * One shared instance for all holders; it finds the row through the view's tag, so every view
     * it is set on must carry its FeedViewHolder as tag.
     */
    val clickListener = View.OnClickListener { v ->
        handleClick(v)
    }

    val longClickListener = View.OnLongClickListener { v ->
        handleLongClick(v)
    }

    /**
     * Uses adapterPosition, not the position at bind time, so a click after inserts or removals
     * still maps to the row's current item.
     */
    private fun handleLongClick(v: View): Boolean {
        val holder = v.tag as FeedViewHolder
        val position = holder.adapterPosition
        // A negative position (NO_POSITION) means the row is being removed or not laid out yet, so
        // the long click is reported as not consumed.
        if (position < 0) {
            return false
        }
        val item = items[position]
        return itemLongClickListener?.invoke(v, item) ?: false
    }

    /**
     * Looks for the visible row whose asset has the same localId as the given entry and returns
     * that row's view bounds in screen coordinates; it returns null for a null entry, a layout
     * manager that is not a LinearLayoutManager, an asset that is not on screen, or a row with no
     * view.
     */
    override fun getThumbnailRect(obj: AssetEntry?): Rect? {
        val assetEntry = obj
        if (assetEntry == null) {
            return null
        }

        val layoutManager = recyclerView.layoutManager
        var result: Rect? = null
        var position = -1

        // Only visible rows are scanned, so an asset that is scrolled off screen yields null even
        // if it is in the list.
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager
            val start = linearLayoutManager.findFirstVisibleItemPosition()
            val end = linearLayoutManager.findLastVisibleItemPosition()

            // Both ends are inclusive; with first visible 4 and last visible 7 the loop checks 4,
            // 5, 6 and 7, and the first matching row wins.
            for (i in start until end + 1) {
                // An empty or not yet laid out list reports -1 as the first position, which ends
                // the scan at once.
                if (i < 0 || i >= items.size) {
                    break
                }

                val item = items[i]
                val d = item.data

                // Rows whose data is not an AssetItem, such as time, text or comment rows, are
                // skipped.
                if (d is AssetItem && d.asset?.asset?.localId == assetEntry.asset.localId) {
                    // found the item this thumbnail belongs to
                    position = i
                    break
                }
            }

            if (position >= 0) {
                val v = linearLayoutManager.findViewByPosition(position)
                if (v != null) {
                    val loc = IntArray(2)
                    loc.forEachIndexed { index, _ ->
                        loc[index] = 0
                    }

                    // Screen coordinates, not RecyclerView coordinates, so the rectangle includes
                    // the status bar and any parent offsets; for a view at (40, 300) of size
                    // 200x200 the result is Rect(40, 300, 240, 500).
                    v.getLocationOnScreen(loc)
                    result = Rect(
                            loc[0], loc[1],
                            loc[0] + v.width,
                            loc[1] + v.height
                    )
                }

            }
        }
        return result
    }

    /**
     * Gives the fast-scroll bubble for a position from the feed's version value; a position
     * outside the list gets a bubble with three empty fields instead of throwing.
     */
    override fun getBubbleFromSection(position: Int): IDateBubble {
        val feedItem = getItem(position)
        return if (feedItem != null) {
            DateBubble.ofTime(feedItem.feed.version)
        } else {
            DateBubble("", "", "")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type is stored on the item itself, so it must be one of the values handled in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Created on each attach, so after attaching to a new RecyclerView the diff updates go to
        // that one.
        listCallback = RecyclerViewListCallback(recyclerView)
    }

    /**
     * Every holder built by onCreateViewHolder is a FeedViewHolder, so the cast holds for all
     * types this adapter creates.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FeedViewHolder
        val item = items[position]
        holder.bind(item, position)
    }

    /**
     * Maps each type code to one holder class and layout, and wires click and long-click handling
     * at creation time so bind does not add listeners again; each tagged view gets the holder as
     * its tag, which the shared listeners read back.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: FeedViewHolder

        when (viewType) {
            2 -> {
                holder = TimeViewHolder(
                        parent.context,
                        R.layout.feed_item_time
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                }
            }

            8 -> {
                holder = MediaViewHolder(
                        parent.context,
                        R.layout.feed_item_media
                ).also {
                    // Only the overflow mask and the asset frame take clicks on media rows, so the
                    // click reaches itemClickListener with one of those two views.
                    it.itemView.findViewById<FrameLayout>(R.id.more_count_musk_layout).tag = it
                    it.itemView.findViewById<FrameLayout>(R.id.asset).tag = it
                    it.itemView.findViewById<FrameLayout>(R.id.more_count_musk_layout).setOnClickListener(clickListener)
                    it.itemView.findViewById<FrameLayout>(R.id.asset).setOnClickListener(clickListener)

                }
            }

            4 -> {
                holder = ContentViewHolder(
                        parent.context,
                        R.layout.feed_item_content
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                    it.itemView.setOnLongClickListener(longClickListener)
                }
            }

            32 -> {
                holder = LikeViewHolder(
                        parent.context,
                        R.layout.feed_item_info
                ).also {
                    // Each clickable child carries the holder as tag, so handleClick can tell them
                    // apart by view id while still finding the row.
                    it.itemView.findViewById<TextView>(R.id.publish_name).tag = it
                    it.itemView.findViewById<LinearLayout>(R.id.btn_delete).tag = it
                    it.itemView.findViewById<LinearLayout>(R.id.btn_like).tag = it
                    it.itemView.findViewById<LinearLayout>(R.id.btn_comment).tag = it
                    it.itemView.findViewById<LinearLayout>(R.id.btn_share).tag = it

                    it.itemView.findViewById<TextView>(R.id.publish_name).setOnClickListener(clickListener)
                    it.itemView.findViewById<LinearLayout>(R.id.btn_delete).setOnClickListener(clickListener)
                    it.itemView.findViewById<LinearLayout>(R.id.btn_like).setOnClickListener(clickListener)
                    it.itemView.findViewById<LinearLayout>(R.id.btn_comment).setOnClickListener(clickListener)
                    // This relay is replaced in bind, where the share button gets a listener that
                    // calls onShareClick for the bound item.
                    it.itemView.findViewById<LinearLayout>(R.id.btn_share).setOnClickListener(OnClickRelay(this))

                }
            }

            64 -> {
                holder = PublishViewHolder(
                        parent.context,
                        R.layout.feed_item_publish
                ).also {
                    it.itemView.findViewById<TextView>(R.id.publish_name).tag = it
                    it.itemView.findViewById<TextView>(R.id.publish_name).setOnClickListener(clickListener)
                }
            }

            16 -> {
                holder = AlbumViewHolder(
                        parent.context,
                        R.layout.feed_item_album
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                }
            }
            128 -> {
                holder = LaudatorViewHolder(
                        parent.context,
                        R.layout.feed_item_laudator
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                }
            }
            256 -> {
                holder = CommentViewHolder(
                        parent,
                        R.layout.feed_item_comment
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                    it.itemView.setOnLongClickListener(longClickListener)
                }
            }
            512 -> {
                holder = NameSpanViewHolder(
                        parent,
                        R.layout.feed_item_comment_more
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                }
            }
            1024 -> {
                holder = PlaceholderViewHolder(
                        parent.context,
                        R.layout.feed_item_placeholder
                ).also {
                    it.itemView.tag = it
                    it.itemView.setOnClickListener(clickListener)
                }
            }
            else -> {
                // A type with no holder here is a programming error, so it fails at once rather
                // than showing an empty row.
                throw IllegalArgumentException("cannot find this viewType: $viewType")
            }
        }

        return holder
    }

    /**
     * Both attach and detach cast to FeedViewHolder, so a holder of any other class here throws
     * ClassCastException.
     */
    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(viewHolder as FeedViewHolder)
    }

    override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(viewHolder as FeedViewHolder)
    }

    /**
     * Resolves the row from the tagged holder and dispatches by holder kind; every path ends in
     * itemClickListener with the clicked view, so callers tell buttons apart by view id.
     */
    private fun handleClick(v: View) {
        val holder = v.tag as FeedViewHolder
        val position = holder.adapterPosition

        if (position == RecyclerView.NO_POSITION) return
        // Guards a click that arrives after the list has shrunk but before the row is rebound.
        if (position >= items.size) return
        val item = items[position]

        // Placeholder rows forward every click unchanged; the when has only an else branch.
        if (holder is PlaceholderViewHolder) {
            when(v.id){
                else->itemClickListener?.invoke(v,item,holder)
            }
        } else if (holder is MediaViewHolder) {
            // For both values of spaceType the click is forwarded with the same arguments, but the
            // other branch first casts the data to AssetItem, which throws if a media row holds
            // anything else.
            if (spaceType == 2) {
                itemClickListener?.invoke(v, item, holder)
            } else {
                val assetItem = item.data as AssetItem
                val clickAsset = assetItem.asset
                itemClickListener?.invoke(v, item, holder)
            }
        } else if (holder is LikeViewHolder) {
            when (v.id) {
                R.id.btn_like -> {
                    val publish = item.data as PostData
                    // The liked flag is flipped on the shared PostData before the callback runs,
                    // so the callback already sees the new state and any later rebind shows it.
                    publish.liked = !publish.liked
                    // The checkbox is updated in place without notifying the adapter, so the row
                    // changes without a rebind; the likes count text is not touched here.
                    holder.itemView.findViewById<CheckedTextView>(R.id.btn_laud).isChecked = publish.liked
                    itemClickListener?.invoke(v, item, holder)
                }
                else -> {
                    itemClickListener?.invoke(v, item, holder)
                }

            }
        } else {
            itemClickListener?.invoke(v, item, holder)
        }
    }

    /**
     * Must run on the main thread; diffResult has to be computed from the current items to
     * newData, because the list is swapped before the changes are dispatched and any mismatch
     * makes RecyclerView's view of the list disagree with items.
     */
    fun updateData(newData: List<FeedItem<*>>, diffResult: DiffUtil.DiffResult) {
        AppContextHolder.assertMainThread()
        // A copy is stored, so later changes to the caller's list do not reach the adapter.
        items = newData.toMutableList()

        diffResult.dispatchUpdatesTo(listCallback)
    }

    /**
     * Bounds-checked lookup: for a list of 5 items, positions 0 to 4 return an item and -1 or 5
     * return null.
     */
    fun getItem(position: Int): FeedItem<*>? {
        if (items.isEmpty()) return null
        return if (position < 0 || position >= items.size) null else items[position]
    }

    override fun onFastScrollStateChange(state: Int) {
    }

    /**
     * Inner class so every holder can reach the adapter's spaceType and itemClickListener; bind
     * gets the item and its position on every rebind.
     */
    abstract inner class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: FeedItem<*>, position: Int)
    }

    /**
     * Most holders inflate without a parent, so their root layout params come from RecyclerView
     * defaults rather than from the layout file.
     */
    inner class PlaceholderViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
        }
    }

    /**
     * The row data must be a CharSequence with the time text already formatted.
     */
    inner class TimeViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            val time = item.data as CharSequence
            itemView.findViewById<TextView>(R.id.tv_time).text = time
        }
    }

    /**
     * The row data must be a String, shown through ExpandableTextView.
     */
    inner class ContentViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {

        override fun bind(item: FeedItem<*>, position: Int) {
            // Expansion is turned off only when spaceType is 2 and never turned back on here, so a
            // recycled view keeps that setting.
            if (spaceType == 2) {
                itemView.findViewById<ExpandableTextView>(R.id.tv_feed_content).setNeedExpend(false)
            }
            val extra = item.data as String
            itemView.findViewById<ExpandableTextView>(R.id.tv_feed_content).setContent(extra)
        }
    }

    /**
     * Shows one thumbnail with an optional overflow count and a type badge for video or GIF.
     */
    inner class MediaViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        /**
         * When the root view is Proportional, its size is derived from its width, which keeps
         * tiles square or in ratio inside a grid span.
         */
        init {
            if (itemView is Proportional) {
                (itemView as Proportional).setUseWidthProportion(true)
            }
        }

        override fun bind(item: FeedItem<*>, position: Int) {

            // A positive stableId is shown as the count of further items on an overlay: 3 gives
            // "+3", while 0 or less hides the overlay.
            if (item.stableId > 0) {
                itemView.findViewById<FrameLayout>(R.id.more_count_musk_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.more_count).text = "+${item.stableId}"
            } else {
                itemView.findViewById<FrameLayout>(R.id.more_count_musk_layout).visibility = View.GONE
            }

            // A tile that spans 2 gets 360 px and any other span gets 1080 px; the same size is
            // used both for the GlideAssetEntry model and for the request override.
            val thumbSize = if (item.spanSize == 2)
                360
            else
                1080

            val assetItem = item.data as AssetItem
            val assetEntry = assetItem.asset

            // With no asset only the placeholder image is set, and the badge keeps whatever
            // visibility the recycled view had.
            if (assetEntry == null) {
                itemView.findViewById<ImageView>(R.id.media_view).setImageResource(ImageLoader.placeholderRes)
            } else {
                val asset = assetEntry.asset
                val model = GlideAssetEntry(assetEntry, thumbSize, thumbSize)

                // The override fixes the decoded size, so the image is loaded at thumbSize rather
                // than at the view's measured size.
                val baseOption = ImageLoader.getHighPriorityOptions().override(thumbSize, thumbSize)

                // CenterCrop runs before RoundedCorners so the corners are cut on the cropped
                // image, not on the source.
                val requestOptions = baseOption.transform(
                        CenterCrop(),
                        RoundedCorners(ImageLoader.getCornerRadius(itemView.context))
                )
                val requestBuilder = Glide.with(itemView.findViewById<ImageView>(R.id.media_view)).asDrawable()
                requestBuilder.load(model).apply(requestOptions).into(itemView.findViewById<ImageView>(R.id.media_view))

                // Video and video clips always show a badge: the formatted duration when there is
                // one, otherwise the file extension, otherwise the word video.
                if (asset.isVideo || asset.isVideoClip) {
                    itemView.findViewById<TextView>(R.id.tv_mime_or_duration).visibility = View.INVISIBLE
                    val duration = CommonHelpers.formatVideoDuration(asset.videoDuration.toLong())
                    // An empty formatted duration falls through to the extension from mimeIndex,
                    // so a clip with no known length still gets a label.
                    if (!TextUtils.isEmpty(duration)) {
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).text = duration
                    } else {
                        val mime = getExtensionIndex(asset.mimeIndex)
                        val durationFinal = if (TextUtils.isEmpty(mime)) "video" else mime
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).text = durationFinal
                    }
                } else {
                    // For images only GIFs show a badge; any other image hides it with GONE, which
                    // also clears a badge left from a recycled video row.
                    if (asset.isGif) {
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).text = "GIF"
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_mime_or_duration).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Shows an album cover, name and asset count; the row data must be a non-null AlbumItem.
     */
    inner class AlbumViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            val albumItem = item.data!! as AlbumItem
            val assetEntry = albumItem.assetEntry

            // The model size comes from the cover view's current width and height, which are 0
            // until the view has been laid out.
            val model = if (assetEntry != null) {
                val thumbSize = itemView.findViewById<ProportionImageView>(R.id.album_cover).width
                GlideAssetEntry(assetEntry, thumbSize, itemView.findViewById<ProportionImageView>(R.id.album_cover).height)
            } else {
                null
            }

            // A null model makes Glide show the placeholder drawable, which covers albums without
            // a cover asset.
            val requestOptions = RequestOptions()
                    .transform(
                            CenterCrop(),
                            RoundedCorners(ImageLoader.getCornerRadius(itemView.context))
                    )
                    .placeholder(R.drawable.ic_album_holder_padding)

            Glide.with(itemView.findViewById<ProportionImageView>(R.id.album_cover)).load(model).apply(requestOptions).into(itemView.findViewById<ProportionImageView>(R.id.album_cover))

            val assetCountBuilder = StringBuilder("共${albumItem.assetCount}" + "")
            itemView.findViewById<TextView>(R.id.tv_album).text = StringBuilder("").append(albumItem.name).append('》').toString()
            itemView.findViewById<TextView>(R.id.tv_asset_size).text = assetCountBuilder.toString()
        }
    }

    /**
     * Shows a post that is still being sent or failed to send, with an avatar, status text,
     * progress bar and retry button.
     */
    inner class PublishViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        val imageLoader: AvatarLoader = AvatarLoader(context)

        val publishName = itemView.findViewById<TextView>(R.id.publish_name)
        val publishStatus = itemView.findViewById<TextView>(R.id.tv_publish_status)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
        val btnError = itemView.findViewById<ImageView>(R.id.btn_error)

        /**
         * Reports btnError as the clicked view, whatever view is passed in, so the caller sees
         * retry clicks as coming from that button.
         */
        private fun onRetryClick(feedItem: FeedItem<*>, v: View) {
            itemClickListener?.invoke(btnError, feedItem, this)
        }

        /**
         * The row data must be a DraftItem; the avatar is loaded from the feed's userId rather
         * than from the draft.
         */
        override fun bind(item: FeedItem<*>, position: Int) {
            val context = itemView.context
            val draft = item.data as DraftItem
            imageLoader.loadAvatar(item.feed.userId, itemView.findViewById<RoundedImageView>(R.id.avatar))

            publishName.text = draft.publisher
            // Types 0 and 1 show the progress bar and hide retry; type 3 shows retry and hides
            // progress; any other type leaves the views as the previous bind left them.
            when (draft.type) {
                0, 1 -> {
                    publishStatus.visibility = View.VISIBLE
                    publishStatus.text = draft.content ?: context.getString(R.string.feed_posting)
                    progressBar.visibility = View.VISIBLE
                    btnError.visibility = View.GONE
                }
                // Type 2 must never reach this holder; it throws so such a draft shows up at once.
                2 -> {
                    throw IllegalStateException("unreachable state ${draft.type}")
                }
                // The draft's own content is shown when it is not null, otherwise the default post
                // error text.
                3 -> {
                    publishStatus.visibility = View.VISIBLE
                    publishStatus.text = draft.content ?: context.getString(R.string.feed_post_error)
                    progressBar.visibility = View.GONE
                    btnError.visibility = View.VISIBLE
                    // The retry listener is set again on each bind so it always carries the item
                    // bound last.
                    btnError.setOnClickListener { this.onRetryClick(item, it) }
                }
            }
        }
    }

    /**
     * Shows the post footer with avatar, publisher name, like count, liked state, and a delete
     * button shown only for flagged posts.
     */
    inner class LikeViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        val imageLoader = AvatarLoader(context)

        private fun onShareClick(item: FeedItem<*>, v: View) {
            itemClickListener?.invoke(v, item, this)
        }

        /**
         * The row data must be a PostData; the avatar loader is given the post's timestamp value.
         */
        override fun bind(item: FeedItem<*>, position: Int) {
            val like = item.data as PostData
            imageLoader.loadAvatar(like.timestamp, itemView.findViewById<RoundedImageView>(R.id.avatar))

            itemView.findViewById<TextView>(R.id.publish_name).text = like.publisher
            itemView.findViewById<TextView>(R.id.tv_likes_num).text = like.likes.toString()
            itemView.findViewById<CheckedTextView>(R.id.btn_laud).isChecked = like.liked
            // Both branches set visibility, so a recycled row never keeps the delete button from
            // an earlier post.
            if (like.flagged)
                itemView.findViewById<LinearLayout>(R.id.btn_delete).visibility = View.VISIBLE
            else
                itemView.findViewById<LinearLayout>(R.id.btn_delete).visibility = View.GONE

            // Replaces the relay listener set in onCreateViewHolder, so share clicks go to
            // itemClickListener with this row's item.
            itemView.findViewById<LinearLayout>(R.id.btn_share).setOnClickListener {
                onShareClick(item, it)
            }
        }
    }

    /**
     * Shows the names of users who liked a post as one comma-separated line, and hides the divider
     * when the laudated flag is set.
     */
    inner class LaudatorViewHolder(context: Context, layoutId: Int) : FeedViewHolder(LayoutInflater.from(context).inflate(layoutId, null, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            val sb = StringBuilder()
            val laudator = item.data!! as Laudator
            // A separator goes after every name except the last, so ["A", "B", "C"] becomes "A, B,
            // C" and an empty list gives an empty line.
            for ((index, name) in laudator.likes.withIndex()) {
                sb.append(name)
                if (index != laudator.likes.size - 1) {
                    sb.append(", ")
                }
            }
            val content = sb.toString()
            // the colours and the suffix of the likers' line are empty in the source (its hidden
            // strings), so the line shows the names without coloured spans
            val sp = SpannableString("$content" + "")
            itemView.findViewById<TextView>(R.id.tv_laudator).text = sp

            if (laudator.laudated) {
                itemView.findViewById<View>(R.id.line).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.line).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Comment rows inflate against the parent with attachToRoot false, so the layout's own params
     * apply.
     */
    inner class CommentViewHolder(parent: ViewGroup, layoutId: Int) : FeedViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            // The data is read as a nullable Comment, but the selected check at the end requires
            // both the comment and its selected flag to be non-null.
            val comment = item.data as Comment?
            val replyTo = comment?.replyTo
            val content = StringBuilder()
            // With a non-empty replyTo the name line joins the creator and the reply target;
            // otherwise it shows only the creator name.
            if (!TextUtils.isEmpty(replyTo)) {
                content.append(comment!!.creatorName).append("")
                content.append(replyTo)
            } else {
                content.append(comment?.creatorName.toString())
            }
            itemView.findViewById<TextView>(R.id.tv_creator_name).text = content.toString()
            val commentContent = comment?.content
            itemView.findViewById<TextView>(R.id.tv_comment_content).text = commentContent.toString()
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not a
            // comment is selected.
            itemView.findViewById<ImageView>(R.id.icon).visibility =
                    if (comment?.selected!!) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Shows the row for further comments on a post; the row data must be a CommentMore.
     */
    inner class NameSpanViewHolder(parent: ViewGroup, layoutId: Int) : FeedViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        override fun bind(item: FeedItem<*>, position: Int) {
            val nameSpan = item.data as CommentMore
            // While collapsed the row shows the creator name and the hidden comment count; once
            // expanded the text is cleared.
            if (!nameSpan.expanded) {
                val name = nameSpan.creatorName
                val content = "共${nameSpan.hiddenCount}" + ""

                // the colours, separator and suffix are empty in the source (its hidden strings), so
                // the line shows name and count without coloured spans
                val sp = SpannableString("$name" + "" + content + "")
                itemView.findViewById<TextView>(R.id.tv_creator_name).text = sp
            } else {
                val sp = SpannableString("")
                itemView.findViewById<TextView>(R.id.tv_creator_name).text = sp
            }
        }
    }
}
