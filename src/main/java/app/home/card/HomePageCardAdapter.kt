/*
 * Shows the home page as a vertical list of cards. Each card's type picks a view holder, and the
 * card's data fills that holder's inner list or grid. updateCards compares the old and new card
 * lists with DiffUtil and sends only the changes to the list. Nested holders receive their
 * dependencies through their constructors. Inner holders read the adapter's space context,
 * fragment, component and view model directly.
 */
package app.home.card

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Shortcut
import cn.lorriren.lite.R
import cn.lorriren.presentation.ui.mosaic.MediaView
import cn.lorriren.standard.ui.widget.SimpleGridLayout

import com.zhpan.indicator.IndicatorView

import androidx.recyclerview.widget.PagerSnapHelper
import app.util.ToastUtils

import app.album.tabs.PageType
import app.analytics.Analytics
import app.asset.entry.MarkPhotosReadJob
import app.asset.glide.ImageLoader
import app.di.SpaceComponent
import app.effect.preview.PhotoToolClickHandler
import app.callback.MVEffectPackage
import app.effect.preview.TemplateAdapter
import app.gallery.ui.backup.GridSpacingDecoration
import app.space.SpaceContext
import app.space.feed.RecyclerViewListCallback
import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter
import app.moment.list.MomentAssetItem
import app.ui.preview.PreviewFragment
import app.ui.preview.ThumbnailRectProvider
import app.ui.toolpanel.ToolPanel
import app.ui.toolpanel.ToolPanelAdapter
import app.util.Logger2
import app.util.ui.ScreenUtils

import butterknife.R as ButterknifeR

import n.b.z.coroutine.CoroutineHelper
import n.b.z.monitor.ClientException

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Uses the cards list as its only source of positions and view types. Changes should go through
 * updateCards so the list is told what moved.
 */
internal class HomePageCardAdapter(
    private val spaceContextWrapper: SpaceContextHolder,
    private val fragment: Fragment,
    private val spaceComponent: SpaceComponent,
    private val homePageVM: HomePageViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set when the adapter is attached to a RecyclerView and kept for its lifetime.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Assigning this directly sends no change notification. updateCards replaces it and dispatches
     * the diff itself.
     */
    var cards: List<HomePageCard> = ArrayList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        listCallback = RecyclerViewListCallback(recyclerView)
    }

    /**
     * Stays null until onAttachedToRecyclerView runs. Until then updateCards falls back to an
     * AdapterListUpdateCallback on this adapter.
     */
    private var listCallback: RecyclerViewListCallback? = null

    /**
     * Swaps in the new cards and tells the list only what changed, through the list callback
     * once the adapter is attached.
     */
    fun updateCards(newCards: List<HomePageCard>) {
        // The diff must be calculated against the old cards before the field is replaced.
        // Otherwise it would compare the new list with itself and report no changes.
        val diffResult = DiffUtil.calculateDiff(HomePageCardDiffCallback(cards, newCards))
        cards = newCards
        diffResult.dispatchUpdatesTo(listCallback ?: AdapterListUpdateCallback(this))
    }

    override fun getItemCount() = cards.size

    /**
     * The card type code doubles as the view type, so onCreateViewHolder must switch on the same
     * PanelType codes.
     */
    override fun getItemViewType(position: Int): Int = cards[position].cardType.code

    /**
     * TOOLS and any unrecognised code both get a GridCardViewHolder. An unknown card type
     * therefore still inflates a grid card instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PanelType.MOMENT.code -> BannerViewHolder2(parent, spaceContextWrapper)
            PanelType.SHORTCUT.code -> ShortcutViewHolder(parent)
            PanelType.MESSAGE.code -> MessageViewHolder(parent, homePageVM)
            PanelType.ADD_MEDIA.code -> NewAssetsViewHolder(parent)
            PanelType.TOOLS.code -> GridCardViewHolder(parent)
            PanelType.INTELLI_CREATION.code -> IntelligentCreationViewHolder(parent)
            else -> GridCardViewHolder(parent)
        }
    }

    /**
     * Every holder built in onCreateViewHolder extends CardViewHolder, so this cast holds for all
     * view types created here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CardViewHolder).bind(cards[position])
    }

    /**
     * Holds both lists for the diff. Positions passed in by DiffUtil index oldData and newData
     * respectively.
     */
    internal class HomePageCardDiffCallback(
            private val oldData: List<HomePageCard>,
            private val newData: List<HomePageCard>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldData.size
        }

        override fun getNewListSize(): Int {
            return newData.size
        }

        override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
        ): Boolean {
            // Identity here is full equality of the card. A card whose equality changes is
            // reported as a removal plus an insertion, not as an in-place change.
            return oldData[oldItemPosition].equals(newData[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only reached for cards already judged equal. It then compares just their data
            // payloads.
            return oldData[oldItemPosition].data == newData[newItemPosition].data
        }

    }

    /**
     * Inflates the given layout into the parent without attaching it, as RecyclerView requires for
     * item views.
     */
    private abstract class CardViewHolder(
            parent: ViewGroup,
            @LayoutRes layoutId: Int
    ) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {
        /**
         * Receives the whole card. Each subclass casts card.data to the payload type it expects
         * for its panel type.
         */
        abstract fun bind(data: HomePageCard)
    }

    /**
     * Shows moment items in a horizontal pager with a page indicator. Its dependencies are passed
     * in because it is not an inner class.
     */
    private class BannerViewHolder2(
            parent: ViewGroup,
            private val spaceContextWrapper: SpaceContextHolder
    ) : CardViewHolder(parent, R.layout.item_brick_banner2) {
        private val layoutManager: LinearLayoutManager
        private val adapter: BannerAdapter
        private val recyclerView: RecyclerView? = itemView.findViewById(R.id.recycler_view)
        private val indicator: IndicatorView? = itemView.findViewById(R.id.indicatorView)
        override fun bind(data: HomePageCard) {
            // The cast is unchecked. A MOMENT card carrying another payload type fails only when
            // an element is used.
            val newItems = data.data as List<MomentAssetItem>
            // The indicator is reset to the first page on every bind, and its page count is set to
            // the new item count.
            indicator?.run {
                setCurrentPosition(0)
                setSliderColor(Color.parseColor("#A6FFFFFF"), Color.WHITE)
                setSliderWidth(this.resources.getDimension(R.dimen.indicatorHeight), this.resources.getDimension(R.dimen.indicatorCheckedWidth))
                setSliderHeight(this.resources.getDimension(R.dimen.indicatorHeight))
                setSlideMode(4)
                setIndicatorStyle(4)
                setPageSize(newItems.size)
                notifyDataChanged()
            }
            // Diffs against the banner adapter's current memories before they are replaced, so the
            // dispatched updates describe the step from old to new.
            val diffCallback = BannerAdapter.DiffCallback(adapter.memories, newItems)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            // Stores a mutable copy, so later changes to the card's list do not change the
            // adapter's data.
            adapter.memories = newItems.toMutableList()
            diffResult.dispatchUpdatesTo(adapter)
            Logger2.debug("HomePageCardAdapter", "update = $data")
        }

        /**
         * Runs once per holder. Recycled holders keep their layout manager, snap helper and scroll
         * listener across binds.
         */
        init {
            CommonNavigator(itemView.context)

            layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            adapter = BannerAdapter(spaceContextWrapper)
            // Inside run, the bare names refer to the RecyclerView's own properties. The qualified
            // names pick the holder's fields.
            recyclerView?.run {
                layoutManager = this@BannerViewHolder2.layoutManager
                adapter = this@BannerViewHolder2.adapter
            }
            // Snaps the horizontal list to one item after a fling, so it pages like a banner.
            val helper = PagerSnapHelper()
            helper.attachToRecyclerView(recyclerView)

            // Posted, so the outline is installed after the constructor returns.
            recyclerView?.post { applyRoundedOutline(this) }

            recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

                // On each scroll state change, the first visible position is pushed to the
                // indicator as both the selected page and a zero-offset scroll. This keeps the
                // dots in step with the snapped page.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val currentPosition = layoutManager.findFirstVisibleItemPosition()
                    indicator?.onPageSelected(currentPosition)
                    indicator?.onPageScrolled(currentPosition, 0f, 0)
                }
            })
        }

        private companion object {
            /**
             * Clips the banner list to a rounded rectangle covering its whole current size.
             */
            fun applyRoundedOutline(holder: BannerViewHolder2) {
                // Outline clipping needs API 21. On older versions the banner keeps square
                // corners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.recyclerView?.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View, outline: Outline) {
                            val width = view.width
                            val height = view.height
                            // The 8dp radius is converted to pixels on each outline request, so it
                            // follows the current display density.
                            val radius =
                                ScreenUtils.dpToPx(holder.itemView.context, 8f)
                            outline.setRoundRect(0, 0, width, height, radius.toFloat())
                        }
                    }
                    holder.recyclerView?.clipToOutline = true
                }
            }

        }
    }

    /**
     * Inner class so the click handler can reach the adapter's space context and component.
     */
    private inner class ShortcutViewHolder(parent: ViewGroup) :
        CardViewHolder(parent, R.layout.item_brick_shortcut) {
        private val shortcutAdapter: ShortcutAdapter = ShortcutAdapter(spaceComponent)

        private val recyclerView: RecyclerView? = itemView.findViewById(R.id.recyclerView)
        override fun bind(data: HomePageCard) {
            val newItems = data.data as List<Shortcut>
            // Replaces the whole shortcut list in place and redraws every item. No diff is used
            // here.
            shortcutAdapter.shortcuts.clear()
            shortcutAdapter.shortcuts.addAll(newItems)
            shortcutAdapter.notifyDataSetChanged()
        }

        init {
            recyclerView?.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            val spacing = ScreenUtils.dpToPx(itemView.context, 13f)
            // Adds 13dp, converted to pixels, as spacing between shortcut items.
            recyclerView?.addItemDecoration(GridSpacingDecoration(0, spacing))
            recyclerView?.adapter = shortcutAdapter
            shortcutAdapter.listener = object : ShortcutAdapter.OnShortcutClickListener {
                override fun onShortcutClick(shortcut: Shortcut) {
                    Analytics.logEvent("clickShortcut")
                    // Type 1 opens an album by idLong, 2 a person by idLong, 3 locations by
                    // idStrList, and 8 a tag by idLong. Types 4 to 7 go through the router
                    // delegate and do nothing when it is null. Any other type throws a
                    // ClientException carrying the shortcut's text.
                    when (shortcut.type) {
                        1 -> {
                            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/album", null)
                            route.intent.putExtra("albumId", shortcut.idLong)
                            route.open()
                        }
                        2 -> {
                            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/people", null)
                            route.intent.putExtra("peopleId", shortcut.idLong)
                            route.open()
                        }
                        3 -> {
                            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/location", null)
                            route.intent.putExtra("locationIds", shortcut.idStrList)
                            route.open()
                        }
                        4 -> SpaceRouter.delegate?.openFolderPhotos(spaceContextWrapper, shortcut.idStr)
                        5 -> SpaceRouter.delegate?.openVideos(spaceContextWrapper)
                        6 -> SpaceRouter.delegate?.openGifs(spaceContextWrapper)
                        7 -> SpaceRouter.delegate?.openScreenshots(spaceContextWrapper)
                        8 -> {
                            val route = RouteFactory.createRoute(spaceContextWrapper, "//photos/tag", null)
                            route.intent.putExtra("tagId", shortcut.idLong)
                            route.open()
                        }
                        else -> throw ClientException(13002, "", shortcut.toString())
                    }
                }
            }
        }
    }

    /**
     * Shows pending messages in a horizontal pager with accept, reject and open actions, plus a
     * header with a count and an ignore-all button.
     */
    private class MessageViewHolder(parent: ViewGroup, private val homePageVM: HomePageViewModel) :
        CardViewHolder(parent, R.layout.item_brick_message) {

        private val messageAdapter = MessageCardAdapter()

        private val titleView: TextView? = itemView.findViewById(R.id.titleView)
        private val ignoreButton: TextView? = itemView.findViewById(R.id.tv_ignore_messages)
        private val messagesView: RecyclerView? = itemView.findViewById(R.id.rv_message)

        /**
         * The click listener is set once here. Each click carries its own message card and adapter
         * position.
         */
        init {
            val helper = PagerSnapHelper()
            helper.attachToRecyclerView(messagesView)
            messagesView?.layoutManager =
                LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            messagesView?.adapter = messageAdapter
            messageAdapter.listener = object : MessageCardAdapter.ItemClickListener {
                override fun onItemClick(view: View, position: Int, messageCard: MessageCard) {
                    Analytics.logEvent("clickNotice", messageCard.messageType)
                    when (view.id) {
                        // The item is removed from the pager at once, without waiting for the
                        // launched task to finish.
                        R.id.btn_agree -> {
                            CoroutineHelper.launchTask(block = { agreeJoinSpace(homePageVM, messageCard.spaceId, messageCard.memberId) })
                            messageAdapter.removeItem(position)
                        }
                        R.id.btn_reject -> {
                            CoroutineHelper.launchTask(block = { RejectJoinSpaceAction(homePageVM, messageCard.spaceId, messageCard.memberId).run() })
                            messageAdapter.removeItem(position)
                        }
                        else -> {
                            // Cards with an activityId of zero ignore clicks outside the two
                            // buttons. Nothing is opened, marked read or removed for them.
                            if (messageCard.activityId != 0L) {
                                // Builds a space holder for routing. A spaceId of zero means the
                                // user's own space, and any other id means that shared space.
                                val spaceWrapper = object : SpaceContextHolder {
                                    override fun getContext(): Context = view.context
                                    override fun getSpaceContext(): SpaceContext =
                                        if (messageCard.spaceId == 0L) SpaceContext.mySpace else SpaceContext.ofShare(messageCard.spaceId)
                                }
                                SpaceRouter.delegate?.handleItemId(spaceWrapper, messageCard.activityId)
                                // Marks the message read in the background after routing, then
                                // drops it from the pager.
                                CoroutineHelper.launchTask(blockingTask = ReadMessageAction(homePageVM, messageCard.spaceId, messageCard.messageId)::run)
                                messageAdapter.removeItem(position)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Unlike the click listener, the ignore button's listener is replaced on every bind. It
         * must capture this bind's latest message id.
         */
        override fun bind(data: HomePageCard) {
            val messageCardWrapper = data.data as WrapMessageCard
            // The header count caps its display at 99. For example, 100 messages show as 99+,
            // while 99 messages show the exact count.
            when {
                messageCardWrapper.messages.isEmpty() -> titleView?.text = "消息"
                messageCardWrapper.messages.size >= 100 -> titleView?.text = "消息(99+)"
                else -> titleView?.text = "消息(${messageCardWrapper.messages.size})"
            }
            ignoreButton?.setOnClickListener {
                Analytics.logEvent("ignoreNotice")
                CoroutineHelper.launchTask(blockingTask = IgnoreMessagesAction(homePageVM, messageCardWrapper.latestMessageId)::run)
            }
            // Replaces the pager's cards in place and redraws them all.
            messageAdapter.messageCards.clear()
            messageAdapter.messageCards.addAll(messageCardWrapper.messages)
            messageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows up to eight newly added local assets in a grid, with a see-all entry. It also supplies
     * thumbnail rectangles to the preview it opens.
     */
    private inner class NewAssetsViewHolder(parent: ViewGroup) :
        CardViewHolder(parent, R.layout.item_brick_entries),
        ThumbnailRectProvider<AssetEntry> {
        private val gridLayout: SimpleGridLayout? = itemView.findViewById(R.id.asset_grid)
        private val titleView: TextView? = itemView.findViewById(ButterknifeR.id.title)
        private val seeAllView: View? = itemView.findViewById(R.id.enter_all)

        override fun bind(data: HomePageCard) {
            val newAssets = data.data as List<AssetEntry>
            // The rebuild is posted to the grid, so it runs after any pending layout instead of
            // inside the bind call.
            gridLayout?.post { updateNewAssets(newAssets) }
        }

        /**
         * Removes and re-inflates every tile on each update, then sets the see-all state for the
         * new list.
         */
        private fun updateNewAssets(newAssets: List<AssetEntry>) {
            titleView?.text = "本地新增(${newAssets.size})"

            gridLayout?.run {
                removeAllViews()
                // At most eight tiles are built. The index check and the break after the eighth
                // tile both stop the loop there.
                for ((index, assetEntry) in newAssets.withIndex()) {
                    if (index >= 8) {
                        break
                    }
                    when {
                        // Indices 0 through 6 are always plain tiles.
                        index <= 6 -> {
                            addItemView(createAssetItemView(context, newAssets.size, assetEntry, false))
                        }
                        else -> {
                            // The eighth tile is plain only when there are exactly eight assets.
                            // With more, it shows the overflow count. For 12 assets, the eighth
                            // tile shows +5.
                            if (newAssets.size == 8) {
                                addItemView(createAssetItemView(context, newAssets.size, assetEntry, false))
                            } else {
                                addItemView(createAssetItemView(context, newAssets.size, assetEntry, true))
                            }
                            break
                        }
                    }
                }
            }
            when {
                // An empty list hides see-all but keeps its space in the layout, and it launches
                // the mark-read job on every such update.
                newAssets.isNotEmpty() -> seeAllView?.visibility = View.VISIBLE
                else -> {
                    seeAllView?.visibility = View.INVISIBLE
                    spaceComponent.newPhotosMgr
                    CoroutineHelper.launchTask(blockingTask = MarkPhotosReadJob::markRead)
                }
            }
            // The listener captures this update's list, so see-all opens exactly the assets
            // currently shown in the title count.
            seeAllView?.setOnClickListener { onSeeAllClick(newAssets, it) }
        }

        /**
         * Opens every new asset, not only the eight shown. It passes their local ids in list
         * order, then marks new photos read in the background.
         */
        private fun onSeeAllClick(assetEntries: List<AssetEntry>, view: View?) {
            Analytics.logEvent("seeNewlyAdded")
            val spaceWrapper = spaceContextWrapper
            val ids = ArrayList<String>(assetEntries.size)
            for (entry in assetEntries) {
                ids.add(entry.asset.localId)
            }
            SpaceRouter.delegate?.openSpecifyAssetsPhotos(spaceWrapper, "本地新增", ids)
            spaceComponent.newPhotosMgr
            CoroutineHelper.launchTask(blockingTask = MarkPhotosReadJob::markRead)
        }

        /**
         * Builds one tile, whose overflow mask is shown only when moreCount is true. Count is the
         * full list size, used to compute the overflow number.
         */
        fun createAssetItemView(context: Context, count: Int, asset: AssetEntry, moreCount: Boolean): View {
            val inflate = View.inflate(context, R.layout.item_recommend_assets, null)
            val musk = inflate.findViewById<View>(R.id.more_count_musk_layout) as FrameLayout
            val imageView = inflate.findViewById<View>(R.id.media_view) as ImageView
            if (moreCount) {
                musk.setVisibility(View.VISIBLE)
                val more = musk.findViewById<View>(R.id.more_count) as TextView
                // Subtracts the seven plain tiles, so the number includes this eighth tile. For 10
                // assets the mask reads +3.
                more.text = "+".plus(count - 7)
            } else {
                musk.setVisibility(View.INVISIBLE)
            }
            // Thumbnails are center-cropped first and then given rounded corners, with the radius
            // taken from the image loader.
            val transformation = ImageLoader.getMosaicThumbnailRequestOptions()
                    .transform(CenterCrop(), RoundedCorners(ImageLoader.getCornerRadius(context)))
            Glide.with(context)
                    .load(asset.resourcePath)
                    .apply(transformation)
                    .into(imageView)
            imageView.setOnClickListener { onAssetClick(asset, it) }
            // A 1dp padding on each side separates neighbouring tiles.
            val padding = ScreenUtils.dpToPx(context, 1f)
            inflate.setPadding(padding, padding, padding, padding)
            return inflate
        }

        /**
         * The preview follows the view model's new-photo stream and starts at the tapped entry. It
         * asks this holder for thumbnail positions.
         */
        private fun onAssetClick(assetEntry: AssetEntry, view: View) {
            Analytics.logEvent("clickNewlyAdded")
            val previewDialog = PreviewFragment.FACTORY.create(PageType.SEARCH, spaceContextWrapper.getSpaceContext())
            previewDialog.setEntryId(assetEntry.id)
            previewDialog.observeAssets(homePageVM.newPhotosSubject)
            previewDialog.assetEntryProvider = this@NewAssetsViewHolder
            // The dialog is shown only when the fragment still has an activity that is neither
            // finishing nor destroyed. Otherwise the tap does nothing beyond logging.
            if (fragment.activity != null && !fragment.requireActivity().isFinishing && !fragment.requireActivity()
                    .isDestroyed) {
                previewDialog.show(fragment.requireActivity().supportFragmentManager, previewDialog.tag)
            }
        }

        /**
         * Returns the on-screen bounds of the tile showing the entry, so the preview can anchor to
         * it.
         */
        override fun getThumbnailRect(entry: AssetEntry): Rect {
            val targetView = gridLayout?.listAllItemViews()
                    ?.firstOrNull { it is MediaView && it.getAssetEntry() == entry }
            val rect: Rect
            // When no MediaView in the grid holds the entry, it falls back to a 1x1 rectangle at
            // screen centre. On a 1080x2340 screen that is (540, 1170, 541, 1171).
            if (targetView == null) {
                val screenWidth = ToastUtils.getScreenWidth()
                val screenHeight = ToastUtils.getScreenHeight()
                rect = Rect()
                rect.left = screenWidth / 2
                rect.right = rect.left + 1
                rect.top = screenHeight / 2
                rect.bottom = rect.top + 1
            } else {
                // getLocationOnScreen gives the top-left corner in screen pixels. Width and height
                // come from the view's last layout.
                val location = IntArray(2)
                targetView.getLocationOnScreen(location)
                val x = location[0]
                val y = location[1]
                rect = Rect(x, y, x + targetView.width, y + targetView.height)
            }
            return rect
        }
    }

    /**
     * Shows creation templates in a two-column grid, with a button that opens a main tab.
     */
    private inner class IntelligentCreationViewHolder(parent: ViewGroup) :
        CardViewHolder(parent, R.layout.intelligent_creation_card) {

        private val recyclerView: RecyclerView
        private val adapter: TemplateAdapter
        private val createButton: LinearLayout

        init {
            createButton = itemView.findViewById(R.id.enter_all)
            createButton.setOnClickListener {
                onCreateClick(it)
            }

            val handler = PhotoToolClickHandler(spaceContextWrapper)
            // The context is force-unwrapped here and in the decoration, so building this holder
            // requires the space holder to have a context.
            adapter = TemplateAdapter(spaceContextWrapper.getContext()!!, handler)
            recyclerView = itemView.findViewById(R.id.intelligent_creation_rv)
            // Two columns. Positions alternate left and right, which the item decoration checks
            // with position % 2.
            recyclerView.layoutManager = GridLayoutManager(spaceContextWrapper.getContext(), 2)
            recyclerView.adapter = adapter
            // Each template gets a 17dp left, 2dp top and 14dp bottom offset, with no right
            // offset, in either column.
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    val context: Context = spaceContextWrapper.getContext()!!
                    val position = parent.getChildAdapterPosition(view)
                    if (position % 2 == 0) {
                        outRect.set(
                            ScreenUtils.dpToPx(context, 17f),
                            ScreenUtils.dpToPx(context, 2f),
                            ScreenUtils.dpToPx(context, 0f),
                            ScreenUtils.dpToPx(context, 14f)
                        )
                    } else {
                        outRect.set(
                            ScreenUtils.dpToPx(context, 17f),
                            ScreenUtils.dpToPx(context, 2f),
                            0,
                            ScreenUtils.dpToPx(context, 14f)
                        )
                    }
                }
            })
        }

        /**
         * Hands the template list straight to the template adapter. Any refresh logic is the
         * adapter's own.
         */
        override fun bind(data: HomePageCard) {
            adapter.setData(data.data as List<MVEffectPackage>)
        }

        /**
         * Asks the router delegate to open main tab 2 with argument 0. Nothing happens when no
         * delegate is set.
         */
        private fun onCreateClick(view: View) {
            SpaceRouter.delegate?.openMainTab(itemView.context, 2, 0)
        }
    }

    /**
     * Shows tool panels in a two-column grid, with a bottom gap after each item.
     */
    private class GridCardViewHolder(parent: ViewGroup) : CardViewHolder(parent, R.layout.item_brick_grid) {
        private val recyclerView: RecyclerView? = itemView.findViewById(R.id.rv_tools_panel)

        private val adapter = ToolPanelAdapter()

        init {
            // Two columns, matching the even and odd split used in the item decoration.
            recyclerView?.layoutManager = GridLayoutManager(parent.context, 2)
            recyclerView?.adapter = adapter
            // Each tool gets a 16dp bottom offset and no side or top offset.
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    if (position % 2 == 0) {
                        outRect.set(0, 0, ScreenUtils.dpToPx(parent.context, 0f), ScreenUtils.dpToPx(parent.context, 16f))
                    } else {
                        outRect.set(0, 0, 0, ScreenUtils.dpToPx(parent.context, 16f))
                    }
                }
            })
        }

        /**
         * Edits the adapter's own item list in place instead of assigning a new list.
         */
        override fun bind(data: HomePageCard) {
            val newItems = data.data as List<ToolPanel>
            val currentItems = adapter.items
            // List equality compares the elements in order, so a bind with equal tools skips the
            // clear and the full redraw.
            if (currentItems != newItems) {
                currentItems.clear()
                currentItems.addAll(newItems)
                adapter.notifyDataSetChanged()
            }
        }

    }

}
