/*
 * Shows a shared space's feed in a six-span grid and routes every user action on it to view
 * models, dialogs or the router. Observers registered in onActivityCreated send LiveData updates
 * to static handlers in the companion, which take the fragment as an argument and read its fields.
 * Taps and long presses are sorted first by the item's type code and then by the id of the view
 * that was touched. A second, off-screen post layout is filled by its own set of observers. When
 * sharePostItems emits, that layout is drawn into a bitmap, saved, and passed to a share intent.
 * fab and pinnedBar are set in onViewCreated, which runs before onActivityCreated reads them.
 */
package app.space.feed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.FastScroller
import cn.lorriren.standard.ui.widget.IScrollableFragment
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.standard.ui.widget.PinnedBar
import cn.lorriren.standard.ui.widget.QuickPopMenu
import cn.lorriren.user.domain.entity.QrCodeData
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.album.model.list.TemplatesViewModel
import app.share.space.FeedPostViewModel
import app.share.space.FeedPostQrBitmap
import app.grid.decor.GridTopSpacing
import app.grid.decor.GridItemSpacing
import app.space.router.AbsFragment
import app.space.router.SpaceEmptyViewController
import app.space.router.SpaceRouter
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.asset.select.AssetListCallback
import app.asset.select.JsonSerializable
import app.di.SpaceComponents
import app.space.usecase.ClearRedDotCoroutine
import app.space.usecase.ClearUnreadCoroutine
import app.space.SpaceContext
import app.di.providers.InviteSpace
import app.di.providers.ShareDraft
import app.feed.preview.FeedPreviewFragment
import app.space.route.RouteFactory
import app.album.tabs.PageType
import cn.lorriren.presentation.base.AbsToolbarActivity
import app.album.item.AlbumItem
import app.util.ui.ScreenUtils
import app.util.ToastUtils as ViewUtils
import app.util.JsonUtils
import app.util.Logger2 as Logger
import app.util.trace.StackTraceFormatter as PerfTrace
import app.util.image.ImageSaver
import app.analytics.Analytics
import app.prefs.AppPrefs
import app.prefs.PrefKey

/**
 * Implements IScrollableFragment through scrollToTop. The layout comes from getLayoutId, and the
 * fragment's own view is always looked up by id instead of being held in a field.
 */
class ShareFeedsFragment : AbsFragment(), IScrollableFragment {

    override fun getLayoutId(): Int = R.layout.fragment_share_feeds

    /**
     * Feed state, the new-message count, action results and the items queued for sharing all come
     * from this model.
     */
    lateinit var mViewModel: FeedsViewModel
    lateinit var templatesVm: TemplatesViewModel
    lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: FeedAdapter
    lateinit var fab: FloatingActionButton
    lateinit var pinnedBar: PinnedBar
    lateinit var feedPostViewModel: FeedPostViewModel
    lateinit var inviteSpaceViewModel: InviteSpaceViewModel

    /**
     * Created in onActivityCreated. It is nullable, so the long-press handler treats a missing
     * menu as "not consumed".
     */
    var commentMenu: CommentMenu? = null
    lateinit var loadingHelper: LoadingHelper
    /**
     * Kept as a field so the same listener instance can be referenced after it has been added to
     * the outer app bar.
     */
    lateinit var offsetChangedListener: AppBarLayout.OnOffsetChangedListener

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fails fast with IllegalStateException when the context is not a share space; nothing
        // below is set up in that case.
        check(spaceContext.isShareSpace) { "SharePhotosLibFragment cannot has a space context $spaceContext" }
        // These three models share the spaceDelegate factory and are scoped to this fragment, so
        // they live as long as the fragment does rather than its view.
        mViewModel = ViewModelProvider(this, spaceDelegate)[FeedsViewModel::class.java]
        feedPostViewModel = ViewModelProvider(this, spaceDelegate)[FeedPostViewModel::class.java]
        inviteSpaceViewModel = ViewModelProvider(this, spaceDelegate)[InviteSpaceViewModel::class.java]
        templatesVm = ViewModelProvider(this)[TemplatesViewModel::class.java]
        commentMenu = CommentMenu(requireContext(), mViewModel)
        // Adds two decorations, first the top spacing and then the per-item spacing. Each dp value
        // is converted to pixels for the current screen density.
        view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.addItemDecoration(GridTopSpacing(
            ScreenUtils.dpToPx(context, 28f),
            ScreenUtils.dpToPx(context, 12f)))
        view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.addItemDecoration(GridItemSpacing(
            ScreenUtils.dpToPx(context, 12f),
            ScreenUtils.dpToPx(context, 4f),
            ScreenUtils.dpToPx(context, 4f),
            ScreenUtils.dpToPx(context, 4f)))
        // Long-press and detail taps are handled here, apart from the adapter's click callbacks.
        view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.addOnItemTouchListener(FeedTouchListener(
            requireContext(),
            ItemTouchHandler(this)))
        // The grid has six spans, and FeedSpanSizeLookup decides how many spans each item takes.
        // Caching span indices keeps GridLayoutManager from recomputing them on every layout pass.
        layoutManager = GridLayoutManager(context, 6)
        val feedSpanSizeLookup = FeedSpanSizeLookup(this)
        feedSpanSizeLookup.setSpanIndexCacheEnabled(true)
        layoutManager.spanSizeLookup = feedSpanSizeLookup
        adapter = FeedAdapter(spaceContext, 1, FeedItemClickHandler(this), FeedItemAction(this))
        view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.layoutManager = layoutManager
        view?.findViewById<FastScroller>(R.id.fast_scroller)!!.attachToRecyclerView(view?.findViewById(R.id.rv_feed_list))
        // Marks the moment the feed observer is attached; onFeedsLoaded marks when the first
        // result arrives.
        PerfTrace.mark("ShareFeedsFragment.getFeeds.observe")
        mViewModel.feeds.observe(viewLifecycleOwner, Observer {
            onFeedsLoaded(this, it)
        })
        mViewModel.newMessageCount.observe(viewLifecycleOwner, Observer {
            showNewMessageBar(this, it)
        })
        mViewModel.actionResults.observe(viewLifecycleOwner, Observer {
            onFeedOperationResult(this, it)
        })
        templatesVm.templates.observe(viewLifecycleOwner, Observer {
            onSharedItemsChanged(this, it)
        })
        // fab was assigned in onViewCreated, which the fragment lifecycle calls before
        // onActivityCreated.
        fab.setOnClickListener {
            onFabClick(this, it)
        }
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading)
        loadingHelper.attachToCenter(view?.findViewById<FrameLayout>(R.id.frame_layout_share_feeds)!!)
        // Fixed EXACTLY specs make the share image 1080 by 2190 pixels on every device. At
        // ARGB_8888 that is 1080 × 2190 × 4 = 9,460,800 bytes for one bitmap.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(2190, View.MeasureSpec.EXACTLY)
        // This local view shadows Fragment.view. It is inflated with no parent and never attached,
        // and exists only to be measured and drawn for sharing.
        val view =  View.inflate(activity, R.layout.fragment_feed_post, null)
        // The observers below each fill one part of the off-screen post layout as their data
        // arrives.
        inviteSpaceViewModel.spaceInfoLiveData.observe(viewLifecycleOwner,  Observer{ invite ->
            generateQrCode(view, this, invite)
        })
        feedPostViewModel.titleText.observe(viewLifecycleOwner,  Observer{ name ->
            setNickName(view, name)
        })
        feedPostViewModel.textContent.observe(viewLifecycleOwner,  Observer{ text ->
            setFeedText(view, text)
        })
        feedPostViewModel.coverBitmap.observe(viewLifecycleOwner,  Observer{ bitmap ->
            setFeedPhoto(view, bitmap)
        })
        feedPostViewModel.thumbnailBitmap.observe(viewLifecycleOwner,  Observer{ bitmap ->
            setAvatarBitmap(view, bitmap)
        })
        feedPostViewModel.blurBitmap.observe(viewLifecycleOwner,  Observer{ bitmap ->
            setQrCodeBitmap(view, bitmap)
        })
        feedPostViewModel.spaceName.observe(viewLifecycleOwner,  Observer{ name ->
            setSpaceName(view, this, name)
        })
        // A null value means nothing is queued, including right after the value is cleared below.
        mViewModel.sharePostItems.observe(viewLifecycleOwner, Observer{
            if (it == null) return@Observer
            // Taken once, so a view made again later doesn't share the same post without a tap.
            mViewModel.sharePostItems.value = null
            refreshFeedItems(this, view, widthSpec, heightSpec, it)
        })
        // Starts loading only after every observer is registered, so the first emissions are
        // delivered.
        mViewModel.subscribe()
        // The margin is read once, before any app bar offset changes it. updateFabOffset always
        // adds to this baseline, so repeated callbacks do not compound.
        val params = fab.layoutParams as ViewGroup.MarginLayoutParams
        val bottomMargin = params.bottomMargin
        offsetChangedListener = AppBarLayout.OnOffsetChangedListener{ appBarLayout, offset ->
            updateFabOffset(this, bottomMargin, appBarLayout, offset)
        }
        // The app bar lives two fragment levels up. If either parent or the bar is missing, no
        // listener is added and the FAB keeps its margin.
        parentFragment?.parentFragment?.view?.findViewById<AppBarLayout>(R.id.appbar_album)?.addOnOffsetChangedListener(offsetChangedListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fab = view.findViewById(R.id.fab_photo)
        // Requires the host activity to be an AbsToolbarActivity, otherwise the cast throws.
        pinnedBar = (requireActivity() as AbsToolbarActivity).getPinnedBar()
        val emptyViewController: SpaceEmptyViewController = contentView
        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.include_invite_member_banner, null, false)
        val spaceBarLayout: View = emptyView.findViewById(R.id.bar_parent)
        val barCancel: View = emptyView.findViewById(R.id.btn_cancel)
        // The invite banner stays visible until the CLOSE_INVITE_MEMBER_BANNER flag is true in the
        // config cache.
        val useless = AppPrefs.getInstance().configCache.getBoolean(PrefKey.CLOSE_INVITE_MEMBER_BANNER)
        if (!useless) {
            spaceBarLayout.visibility = View.VISIBLE
        } else {
            spaceBarLayout.visibility = View.GONE
        }
        barCancel.setOnClickListener { SpaceRouter.delegate?.openShareAndInvite(this, "bar") }
        // Content is shown first; onFeedsLoaded switches to the empty view once the feed turns out
        // to be empty.
        emptyViewController.setEmptyView(emptyView)
        emptyViewController.setShowLoading(false)
        emptyViewController.showContent()
    }

    override fun scrollToTop() {
        // A detached fragment's view may be gone, so the scroll is skipped.
        if (!isDetached) {
            view?.findViewById<RecyclerView>(R.id.rv_feed_list)?.scrollToPosition(0)
        }
    }

    override fun subscribeWhenVisible() {
        super.subscribeWhenVisible()
        Analytics.spaceFeed("enter", spaceContext.spaceId)
        // Each call starts a new MainScope, but the work runs on the IO dispatcher because it
        // reads and edits stored space data.
        MainScope().launch(Dispatchers.IO) {
            val spaceId = spaceContext.spaceId
            // The space is looked up through the user's own space component, by the id of the
            // space being shown.
            val space = SpaceComponents.getSpaceComponent(SpaceContext.mySpace).spaces.getSpace(spaceId)
            // A missing space or a status of zero or below leaves its red dot and unread count
            // untouched.
            if (space == null || space.status <= 0) {
                return@launch
            }
            // The red dot is cleared through the default component and the unread count through
            // this space's component. The calls run one after the other inside the coroutine.
            ClearRedDotCoroutine(SpaceComponents.getDefaultSpaceComponent().editSpace, spaceId)()
            ClearUnreadCoroutine(SpaceComponents.getSpaceComponent(spaceContext).editSpace, spaceId)()
        }
    }

    /**
     * Always returns false, so the back press is never consumed here.
     */
    fun handleBackPressed(): Boolean {
        return false
    }

    /**
     * Forwards the id to the router. If no delegate is registered, nothing happens.
     */
    fun openSpace(postId: Long) {
        SpaceRouter.delegate?.handleItemId(this, postId)
    }

    /**
     * A replyCommentId of 0 with a null nickname is how the post's comment button starts a
     * top-level comment. Replies pass the target comment's id and its creator's name.
     */
    fun showCommentDialog(postId: Long, replyCommentId: Long, toNickName: String?) {
        val commentDialog = CommentDialog(requireContext(), toNickName)
        commentDialog.setResultCallback(object : Function1<CharSequence, Unit> {
            // Sends the comment text first and only then dismisses the dialog.
            override fun invoke(commentContent: CharSequence) {
                mViewModel.comment(postId, commentContent.toString(), replyCommentId)
                ViewUtils.dismissSafely(commentDialog)
            }
        })
        ViewUtils.showSafely(commentDialog)
    }

    /**
     * Handlers are static and take the fragment explicitly, and each reaches state through that
     * argument.
     */
    internal companion object {
        @JvmStatic
        fun onFeedsLoaded(fragment: ShareFeedsFragment, result: Pair<List<FeedItem<*>>, DiffUtil.DiffResult>?) {
            PerfTrace.mark("ShareFeedsFragment.getFeeds.getResult")
            val feeds = result?.first
            // A null or empty list shows the empty view. The list is set to INVISIBLE rather than
            // GONE, so it keeps its place in the layout.
            if (feeds == null || feeds.isEmpty()) {
                fragment.contentView.showEmpty()
                fragment.view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.visibility = View.INVISIBLE
            } else {
                fragment.contentView.showContent()
                fragment.view?.findViewById<RecyclerView>(R.id.rv_feed_list)!!.visibility = View.VISIBLE
            }
            // The adapter gets the new list together with the precomputed DiffUtil result, so it
            // can dispatch item changes instead of redrawing everything.
            fragment.adapter.updateData(result!!.first, result.second)
        }

        @JvmStatic
        fun setQrCodeBitmap(view: View, bitmap: Bitmap?) {
            view.findViewById<ImageView>(R.id.img_QRCode).setImageBitmap(bitmap)
        }

        @JvmStatic
        fun setAvatarBitmap(view: View, bitmap: Bitmap?) {
            view.findViewById<ImageView>(R.id.img_avatar).setImageBitmap(bitmap)
        }

        @JvmStatic
        fun setNickName(view: View, name: String?) {
            view.findViewById<TextView>(R.id.tv_nick_name).text = name
        }

        @JvmStatic
        fun setSpaceName(view: View, fragment: ShareFeedsFragment, name: String?) {
            // Wraps the space name in the invite_member_to_space format string before showing it.
            view.findViewById<TextView>(R.id.tv_space_name).text = fragment.getString(R.string.invite_member_to_space, name)
        }

        @JvmStatic
        fun setFeedText(view: View, text: String?) {
            view.findViewById<TextView>(R.id.tv_post_feed).text = text
        }

        @JvmStatic
        fun setFeedPhoto(view: View, bitmap: Bitmap?) {
            view.findViewById<ImageView>(R.id.img_feed_post_photos).setImageBitmap(bitmap)
        }

        @JvmStatic
        fun showNewMessageBar(fragment: ShareFeedsFragment, count: Int?) {
            // Any positive count shows the pinned bar with a clickable action, so a count of 3
            // puts 3 into the message. Zero dismisses the bar.
            if (count!! > 0) {
                fragment.pinnedBar.setInfoText("你有" + count + "条新消息").setActionText("点击查看").setActionListener {
                    onNewMessageClicked(fragment)
                }.show()
            } else {
                fragment.pinnedBar.dismiss()
            }
        }

        @JvmStatic
        fun onFabClick(fragment: ShareFeedsFragment, view: View) {
            Analytics.postFeed("enter")
            // Users who cannot post get a toast and never reach the picker.
            if (!fragment.mViewModel.canPost) {
                ViewUtils.showToast(fragment.context, "暂无权限发布动态~")
                return
            }
            Analytics.pickPhotos("enter", 2)
            val fromSpaceContext = SpaceContext.mySpace
            val context = fragment.requireContext()
            val pickMode = JsonSerializable.EmptySource()
            val callback = object : AssetListCallback() {
                override fun onResult(assetList: List<AssetEntry>?) {
                    // A null list, or a fragment no longer attached to a context when the picker
                    // returns, ends the flow without opening the post editor.
                    assetList?.let { list ->
                        fragment.context?.let { context ->
                            SpaceRouter.delegate?.openPostFeed(context, SpaceContext.mySpace, fragment.spaceContext, list, "Photo")
                        }
                    }
                }
            }
            // The picker is opened from the user's own space, while the post editor above targets
            // the space this fragment shows.
            SpaceRouter.delegate?.openPicker(fromSpaceContext, context, pickMode, Int.MAX_VALUE, 0, callback, false)
        }

        @JvmStatic
        fun onNewMessageClicked(fragment: ShareFeedsFragment) {
            val spaceId: Long = fragment.spaceContext.spaceId

            // Opens the message list first, then hides the bar whose action led here.
            SpaceRouter.delegate?.openSpaceMessages(fragment, spaceId)

            fragment.pinnedBar.dismiss()
        }

        @JvmStatic
        fun onFeedItemClick(fragment: ShareFeedsFragment, view: View, item: FeedItem<*>, holder: RecyclerView.ViewHolder) {
            when (item.type) {
                1024 -> SpaceRouter.delegate?.openShareAndInvite(fragment, "bar")
                // Items here carry an AssetItem. Tapping the overflow mask opens the post, and
                // tapping anything else previews the asset.
                8 -> {
                    if (view.id == R.id.more_count_musk_layout) {
                        fragment.openSpace(item.feed.spaceId)
                    } else {
                        val asset = (item.data as AssetItem).asset
                        if (asset != null) {
                            val postId = item.feed.spaceId
                            val preview = FeedPreviewFragment.newInstance(PageType.FEED, fragment.spaceContext, postId)
                            preview.setEntryId(asset.id)
                            // The adapter acts as the preview's asset source, so the preview can
                            // move between the feed's assets starting from the tapped one.
                            preview.assetEntryProvider = fragment.adapter
                            ViewUtils.showFragment(fragment.activity, preview, preview.tag)
                        }
                    }
                }
                // Items here carry a Comment. Tapping one opens a reply aimed at that comment and
                // its creator.
                256 -> {
                    val postId = item.feed.spaceId
                    val data = item.data!!
                    fragment.showCommentDialog(postId, (data as Comment).id, (item.data as Comment).creatorName)
                }
                512 -> {
                    // The CommentMore's expanded flag picks whether to fold or expand. The
                    // holder's adapter position tells the model where the item sits.
                    if ((item.data as CommentMore).expanded) {
                        fragment.mViewModel.foldComments(item.feed.spaceId, item, holder.adapterPosition)
                    } else {
                        fragment.mViewModel.expandComments(item.feed.spaceId, item, holder.adapterPosition)
                    }
                }
                32 -> {
                    if (view.id == R.id.btn_like) {
                        val post = item.feed
                        val liked = (item.data as PostData).liked
                        Analytics.spaceFeed("likes", 1)
                        if (!liked) {
                            fragment.mViewModel.unlike(post)
                        } else {
                            fragment.mViewModel.like(post)
                        }
                    } else if (view.id == R.id.btn_comment) {
                        val post = item.feed
                        Analytics.spaceFeed("comment", 1)
                        fragment.showCommentDialog(post.spaceId, 0L, null)
                    } else if (view.id == R.id.publish_name) {
                        fragment.openSpace(item.feed.spaceId)
                    } else if (view.id == R.id.btn_delete) {
                        val postId = item.feed.spaceId
                        // Assets are checked first because the checkbox is only offered when the
                        // post has any.
                        val hasAssets = !fragment.mViewModel.hasNoAssets(postId)
                        // Starts as true to match the checkbox, which is pre-checked. Unchecking
                        // it sets false, and a post without assets is forced to false.
                        var deleteAsset = true
                        val builder = AlertDialog.Builder(fragment.requireContext())
                            .setTitle("确认删除这条动态？")
                        if (hasAssets) {
                            // Offers to also remove the post's photos from the library
                            builder.setMultiChoiceItems(arrayOf("同时删除在照片库中对应的照片"), booleanArrayOf(true)) { _, _, isChecked ->
                                deleteAsset = isChecked
                            }
                        } else {
                            deleteAsset = false
                        }
                        // deleteAsset is captured by the listener and read only when the user
                        // confirms, so it reflects the final checkbox state.
                        val dialog = builder
                            .setPositiveButton("确定") { _, _ ->
                                fragment.mViewModel.deletePost(postId, deleteAsset)
                            }
                            .setNegativeButton("取消") { _, _ -> }
                            .create()
                        ViewUtils.showSafely(dialog)
                    } else if (view.id == R.id.btn_share) {
                        Analytics.spaceFeed("shareFeed")
                        // sharePost is expected to fill sharePostItems, whose observer starts the
                        // render-and-share chain.
                        fragment.mViewModel.sharePost(item.feed.spaceId)
                    }
                }
                64 -> {
                    // The error menu opens only from the error button, anchored to it. Taps on
                    // other views of this item do nothing.
                    if (view.id == R.id.btn_error) {
                        val post = item.feed
                        QuickPopMenu.Builder(fragment.requireContext()).anchorView(view).menu(R.menu.menu_feed_publish_error)
                            .setOnMenuItemClickListener(FeedMenuItemAction(fragment, post)).build().show()
                    }
                }
                2 -> fragment.openSpace(item.feed.spaceId)
                4 -> fragment.openSpace(item.feed.spaceId)
                16 -> {
                    // The album id is passed as the albumId extra on the photos album route.
                    val albumId = (item.data!! as AlbumItem).id
                    val route = RouteFactory.createRoute(fragment, "//photos/album", null)
                    route.intent.putExtra("albumId", albumId)
                    route.open()
                }
            }
        }

        @JvmStatic
        fun onFeedItemTouch(fragment: ShareFeedsFragment, view: View, item: FeedItem<*>): Boolean {
            return when (item.type) {
                4 -> {
                    val text = item.data as String?
                    fragment.commentMenu?.showFeedMenu(view, item, text) ?: false
                }
                256 -> {
                    val comment = item.data as Comment
                    fragment.commentMenu?.showCommentMenu(view, item.feed.spaceId, comment)
                    true
                }
                else -> false
            }
        }

        @JvmStatic
        fun playLoadingAnimation(fragment: ShareFeedsFragment, value: Int?) {
            // The value argument is ignored; the helper just starts its animation.
            fragment.loadingHelper.playAndShowAnimation()
        }

        @JvmStatic
        fun onFeedOperationResult(fragment: ShareFeedsFragment, result: ActionResult?) {
            val actionResult = result!!
            when (actionResult.action) {
                // Only COMMENT results get the comment messages; every other action is reported
                // with the delete messages.
                CommentAction.COMMENT -> ViewUtils.showToast(fragment.context, if (actionResult.result) "评论成功" else "评论失败")
                else -> ViewUtils.showToast(fragment.context, if (actionResult.result) "删除成功" else "删除失败")
            }
        }

        @JvmStatic
        fun updateFabOffset(fragment: ShareFeedsFragment, originalBottomMargin: Int, appBarLayout: AppBarLayout, verticalOffset: Int) {
            val params = fragment.fab.layoutParams as ViewGroup.MarginLayoutParams
            // Example: with a totalScrollRange of 200 and the bar fully expanded (offset 0), the
            // margin becomes base + 200. Fully collapsed (offset −200), it returns to the base.
            params.bottomMargin = originalBottomMargin + (appBarLayout.totalScrollRange + verticalOffset)
            fragment.fab.layoutParams = params
            // Assigning layoutParams back and requesting layout makes the new margin take effect
            // immediately.
            fragment.fab.requestLayout()
        }

        @JvmStatic
        fun onSharedItemsChanged(fragment: ShareFeedsFragment, templates: List<*>?) {
            templates!!
        }

        @JvmStatic
        fun generateQrCode(view: View, fragment: ShareFeedsFragment, invite: InviteSpace?) {
            // A null invite leaves the QR image as it is.
            if (invite != null) {
                // The payload is the JSON of a QrCodeData holding 1 and the invite code, and the
                // code is drawn at 98dp converted to pixels.
                val content = JsonUtils.toJson(QrCodeData(1, invite.inviteCode)).toString()
                val qrCodeView = view.findViewById<ImageView>(R.id.img_QRCode)
                FeedPostQrBitmap(fragment.feedPostViewModel, content, ScreenUtils.dpToPx(fragment.context, 98f)).run()
            }
        }

        @JvmStatic
        fun refreshFeedItems(fragment: ShareFeedsFragment, view: View, widthSpec: Int, heightSpec: Int, items: List<FeedItem<*>>?) {
            // A single emitted value drives three steps in order. The loading animation starts on
            // the main thread, the data loads on an IO thread, and the layout is drawn and shared
            // on the main thread when the stream completes. The subscription is added to the
            // fragment's disposables.
            fragment.disposables.add(Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { playLoadingAnimation(fragment, it) }
                .observeOn(Schedulers.io())
                .doOnNext { loadSharePost(fragment, items, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { shareFeedPost(view, widthSpec, heightSpec, fragment) }
                .doOnError { onShareError(fragment, it) }
                .subscribe({}, { Logger.e("FeedPostShare", "share Fail") }))
        }

        @JvmStatic
        fun loadSharePost(fragment: ShareFeedsFragment, items: List<FeedItem<*>>?, value: Int?) {
            // runBlocking keeps the IO thread waiting until both loads finish. Completion, and so
            // the rendering, only follows after that.
            runBlocking {
                fragment.inviteSpaceViewModel.goSpaceInfo(fragment.spaceContext.spaceId)
                val activity = fragment.activity
                if (activity != null) {
                    // Post data is loaded only while the fragment still has an activity; the space
                    // info request above runs either way.
                    fragment.feedPostViewModel.getData(items!!, activity)
                }
            }
        }

        @JvmStatic
        fun shareFeedPost(view: View, widthSpec: Int, heightSpec: Int, fragment: ShareFeedsFragment) {
            try {
                // Renders the off-screen post layout into a bitmap for sharing
                view.measure(widthSpec, heightSpec)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val activity = fragment.activity
                // Without an activity, nothing is saved and the share is attempted with a null
                // uri.
                val uri = if (activity == null) null else ImageSaver().save(bitmap, activity, "/Lorriren/QRCode/")
                val intent = common.util.ToastUtils.buildShareTargets(1)
                // The loading indicator is dismissed just before the share sheet opens.
                fragment.loadingHelper.cancelAnimationAndDismiss()
                common.util.ToastUtils.shareImage(fragment.activity, intent, uri)
            } catch (e: Throwable) {
                Logger.e("FeedPostShare", "share Fail")
            }
        }

        @JvmStatic
        fun onShareError(fragment: ShareFeedsFragment, error: Throwable) {
            fragment.loadingHelper.cancelAnimationAndDismiss()
        }
    }
}

/**
 * Opens a post's detail when a tap lands in the empty space beside its items.
 */
class ItemTouchHandler(private val fragment: ShareFeedsFragment) : FeedTouchListener.OnFeedDetailClickListener {
    /**
     * Uses the draft's spaceId as the id to open, the same as the feed's own taps.
     */
    override fun onFeedClick(shareDraft: ShareDraft) = fragment.openSpace(shareDraft.spaceId)
}
