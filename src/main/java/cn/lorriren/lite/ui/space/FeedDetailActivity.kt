/*
 * Shows one feed post (its assets, albums, action buttons and comments) in a six-span grid, and
 * turns taps on those items into previews, likes, comments, deletion, album navigation or sharing.
 * onCreate reads the feedId extra and asks FeedsViewModel to sync that post. It pushes each
 * (items, DiffResult) pair from the feeds LiveData straight into FeedAdapter, and comment or
 * delete outcomes come back through actionResults as toasts. Sharing fills an off-screen poster
 * view from FeedPostViewModel and InviteSpaceViewModel observers, loads that data on an io thread
 * through an Rx chain, then draws the view to a bitmap, saves it and hands it to a share intent.
 * Most handlers live in the companion object and reach the view models, adapter and loading helper
 * through the activity passed in.
 */
package cn.lorriren.lite.ui.space

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager

import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.user.domain.entity.QrCodeData

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_feed_detail.*
import kotlinx.coroutines.runBlocking

import app.util.ToastUtils
import app.share.invite.viewmodel.InviteSpaceViewModel
import app.space.route.RouteFactory
import app.space.router.SpaceContextHolder
import app.di.providers.ShareDraft
import app.di.providers.SpaceToken
import app.album.item.AlbumItem
import app.grid.decor.GridDividerDecoration
import app.grid.decor.GridItemSpacing
import app.grid.decor.GridTopSpacing
import app.util.image.ImageSaver
import app.space.feed.ActionResult
import app.space.feed.AssetItem
import app.space.feed.Comment
import app.space.feed.CommentAction
import app.space.feed.CommentMenu
import app.space.feed.FeedAdapter
import app.space.feed.FeedItem
import app.space.feed.FeedsViewModel
import app.space.feed.PostData
import app.feed.preview.FeedPreviewFragment
import app.album.tabs.PageType
import app.share.space.FeedPostQrBitmap
import app.share.space.FeedPostViewModel
import app.util.JsonUtils
import app.util.Logger2
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import app.util.ui.ScreenUtils

/**
 * 动态详情
 */
class FeedDetailActivity : AppToolbarActivity() {
    /**
     * Drives the post's item list, the like, comment and delete requests, and the share items; it
     * is created first in onCreate because the comment menu and adapter callbacks use it.
     */
    lateinit var mViewModel: FeedsViewModel
    lateinit var feedPostViewModel: FeedPostViewModel
    lateinit var inviteSpaceViewModel: InviteSpaceViewModel
    /**
     * Holds the "feedId" extra, or -1 when it is absent; later code unwraps it with !!.
     */
    var feedId: Long? = null
    lateinit var adapter: FeedAdapter

    lateinit var layoutManager: GridLayoutManager
    /**
     * Shows the long-press menus for comments and posts; onFeedItemAction copes with it being
     * null.
     */
    var feedDetailPresenter: CommentMenu? = null
    /**
     * Created at the end of onCreate and used only by the share flow to show and hide a spinner.
     */
    lateinit var loadingHelper: LoadingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        Analytics.logEvent("enterFeed")
        setContentView(R.layout.activity_feed_detail)
        mViewModel = ViewModelProvider(this, spaceFactory).get(FeedsViewModel::class.java)
        mViewModel.isRefreshing = false
        feedPostViewModel =
            ViewModelProvider(this, spaceFactory)[FeedPostViewModel::class.java]
        feedDetailPresenter = CommentMenu(this, mViewModel)
        inviteSpaceViewModel = ViewModelProvider(this, spaceFactory).get(InviteSpaceViewModel::class.java)
        // getLongExtra falls back to -1 when the extra is missing, and the check below treats that
        // as an invalid id.
        feedId = intent.getLongExtra("feedId", -1)
        Logger2.debug("feedDetailView", "feedId=${feedId}")
        if (feedId == null || feedId == -1L) {
            ToastUtils.showToast(this, "参数错误")
            finish()
        }
        // Decorations apply in the order they are added and their offsets add up, so changing one
        // shifts the spacing set by the others.
        rv_feed_detail.addItemDecoration(
            GridTopSpacing(
                ScreenUtils.dpToPx(this, 28f),
                ScreenUtils.dpToPx(this, 12f)
            )
        )
        rv_feed_detail.addItemDecoration(
            GridItemSpacing(
                ScreenUtils.dpToPx(this, 12f),
                ScreenUtils.dpToPx(this, 4f),
                ScreenUtils.dpToPx(this, 4f),
                ScreenUtils.dpToPx(this, 4f)
            )
        )
        rv_feed_detail.addItemDecoration(GridDividerDecoration(this, 4))

        // Each row has six spans and an item's spanSize is its share of them: spanSize 2 fits
        // three items per row, and 6 fills the row.
        layoutManager = GridLayoutManager(this, 6)
        // Items the adapter cannot provide take the full row
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItem(position)
                if (item == null) {
                    Logger2.error("feedDetailView", "adapter.getItem($position) == null")
                }
                return item?.spanSize ?: 6
            }
        }
        // Cached span indices stay valid only while each position's span size is fixed between
        // adapter updates.
        spanSizeLookup.isSpanIndexCacheEnabled = true
        layoutManager.spanSizeLookup = spanSizeLookup

        val spaceContext = getSpaceContext()
        // The click callback dispatches on the item type; its third lambda parameter is ignored.
        adapter = FeedAdapter(
            spaceContext,
            2,
            { v, feedItem, _ ->
                // Item types: 8 asset, 256 comment, 32 feed actions, 16 album
                if (feedItem.type == 8) {
                    val assetItem = feedItem.data as AssetItem
                    assetItem.asset?.let {
                        onFeedItemClick(this, feedItem.feed.spaceId, it)
                    }
                } else if (feedItem.type == 256) {
                    val comment = feedItem.data!! as Comment
                    submitComment(this, feedItem.feed.spaceId, comment.id, comment.creatorName)
                } else if (feedItem.type == 32) {
                    if (v.id == R.id.btn_like) {
                        // A null PostData or a null liked value throws on the !! below before the
                        // view model is called.
                        val spaceInfo = feedItem.data as PostData?
                        onLikeToggled(this, feedItem.feed, spaceInfo?.liked!!)
                    } else if (v.id == R.id.btn_comment) {
                        onCommentClicked(this, feedItem.feed)
                    } else if (v.id == R.id.btn_delete) {
                        onFeedDeleteClicked(this, feedItem.feed.spaceId)
                    } else if (v.id == R.id.btn_share) {
                        onFeedShareClicked(this)
                    }
                } else if (feedItem.type == 16) {
                    onAlbumClicked(this, (feedItem.data!! as AlbumItem).id)
                }
            },
            { v, f ->
                onFeedItemAction(this, v, f)
            }
        )
        rv_feed_detail.adapter = adapter
        rv_feed_detail.layoutManager = layoutManager

        // Sync starts before the observers attach, but LiveData hands its latest value to a new
        // observer, so a result posted in between still reaches applyDiff; a null value throws on
        // it!!.
        mViewModel.syncFeedDetail(feedId!!)
        mViewModel.feeds
            .observe(this) {
                applyDiff(this, it!!)
            }
        mViewModel.actionResults
            .observe(this) {
                onFeedPostResult(this, it)
            }

        // The spinner is centred in frame_layout_feed_detail and stays hidden until a share
        // starts.
        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
        loadingHelper.attachToCenter(frame_layout_feed_detail)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onCreate", false)
    }

    /**
     * Each tap requests the post's share items; the poster view and its observers are set up on
     * the first tap only, guarded by mViewModel.isRefreshing.
     */
    private fun onFeedShareClicked(activity: FeedDetailActivity) {
        Analytics.logEvent("shareFeed")
        // The post's items are handed over first: an observer registered below gets them at once,
        // and one already in place gets them now, so each tap shares once.
        mViewModel.sharePost(feedId!!)
        // Observers for the share image are registered only once
        if (!mViewModel.isRefreshing) {
            // Exact specs fix the poster at 1080 by 2190 pixels whatever the screen size.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(2190, View.MeasureSpec.EXACTLY)
            // Inflated with no parent and never attached to the window, so it is drawn only
            // off-screen.
            val feedPostView: View =
                View.inflate(activity, R.layout.fragment_feed_post, null)

            // A token arriving here starts the QR image task in onQrCodeReady.
            inviteSpaceViewModel.spaceTokenLiveData.observe(activity) { onQrCodeReady(activity, it) }

            feedPostViewModel.coverBitmap.observe(activity) { setPostPhotoBitmap(feedPostView, it) }
            feedPostViewModel.thumbnailBitmap.observe(activity) { setAvatarBitmap(feedPostView, it) }
            feedPostViewModel.titleText.observe(activity) { setNickName(feedPostView, it) }
            feedPostViewModel.textContent.observe(activity) { setPostText(feedPostView, it) }
            // The QR image slot is filled from blurBitmap.
            feedPostViewModel.blurBitmap.observe(activity) { setQrCodeBitmap(feedPostView, it) }
            feedPostViewModel.spaceName.observe(activity) { setSpaceName(feedPostView, activity, it)  }
            // Every emission of sharePostItems starts a new render-and-share run with the same
            // poster view.
            mViewModel.sharePostItems.observe(activity) {
                shareFeedAsImage(activity, feedPostView, widthSpec, heightMeasureSpec, it)
            }
            mViewModel.isRefreshing = true
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.space.FeedDetailActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    private fun submitComment(activity: FeedDetailActivity, spaceId: Long, feedId: Long, nickName: String) {
        activity.openCommentDialog(spaceId, feedId, nickName)
    }

    /**
     * A null result throws on !!; COMMENT gets the comment toast, and every other action gets the
     * deletion toast.
     */
    private fun onFeedPostResult(activity: FeedDetailActivity, it: ActionResult?) {
        val actionResult = it!!
        when (actionResult.action) {
            CommentAction.COMMENT -> {
                ToastUtils.showToast(activity, if (actionResult.result) "评论成功" else "评论失败")
            }
            else -> {
                ToastUtils.showToast(activity, if (actionResult.result) "删除成功" else "删除失败")
            }
        }
    }

    /**
     * isLiked is the PostData.liked flag read at tap time: true calls like and false calls unlike,
     * and the analytics event is logged either way.
     */
    private fun onLikeToggled(activity: FeedDetailActivity, feed: ShareDraft, isLiked: Boolean) {
        Analytics.logEventWithType("likes", 2)
        if (isLiked) {
            activity.mViewModel.like(feed)
        } else {
            activity.mViewModel.unlike(feed)
        }
    }

    private fun onFeedDeleteClicked(activity: FeedDetailActivity, feedId: Long) {
        // The photo-deletion checkbox is offered only when the post has assets.
        val hasActivityAssets = !(activity.mViewModel.hasNoAssets(feedId))
        var deleteAsset = true
        val builder = AlertDialog.Builder(activity)
            .setTitle("确认删除这条动态？")
        if (hasActivityAssets) {
            val items = arrayOf("同时删除在照片库中对应的照片")
            val isChecked = booleanArrayOf(true)
            // The listener keeps deleteAsset in step with the box, and its starting value true
            // matches the pre-checked state.
            builder.setMultiChoiceItems(items, isChecked) { _, _, isChecked ->
                deleteAsset = isChecked
            }
        } else {
            // With no assets there is nothing to remove from the photo library.
            deleteAsset = false
        }
        // The activity finishes right after the delete request, without waiting for its result on
        // actionResults.
        val dialog = builder.setPositiveButton("确定") { _, _ ->
            activity.mViewModel.deletePost(feedId, deleteAsset)
            activity.finish()
        }
            .setNegativeButton("取消") { _: DialogInterface, _: Int -> }
            .create()
        ToastUtils.showDialog(dialog)
    }

    /**
     * Called with a comment's id and creator name for a reply, or with 0L and null from
     * onCommentClicked for a comment on the post; the dialog's result text is sent, then the
     * dialog is closed.
     */
    private fun openCommentDialog(spaceId: Long, feedId: Long, nickName: String?) {
        val dialog = CommentDialog(this, nickName)
        dialog.setResultCallback {
            mViewModel.comment(spaceId, it.toString(), feedId)
            ToastUtils.dismissDialog(dialog)
        }
        ToastUtils.showDialog(dialog)
    }

    companion object {
        private fun onCommentClicked(activity: FeedDetailActivity, feed: ShareDraft) {
            Analytics.logEventWithType("comment", 2)
            activity.openCommentDialog(feed.spaceId, 0L, null)
        }

        /**
         * Long-press handler that returns whether the press was consumed: type 256 always returns
         * true even if feedDetailPresenter is null, type 4 returns showFeedMenu's answer or false,
         * and any other type returns false.
         */
        private fun onFeedItemAction(activity: FeedDetailActivity, v: View, feedItem: FeedItem<*>): Boolean {
            return when (feedItem.type) {
                256 -> {
                    val comment = feedItem.data as Comment
                    activity.feedDetailPresenter?.showCommentMenu(v, feedItem.feed.spaceId, comment)
                    true
                }
                4 -> {
                    val nickName = feedItem.data as String?
                    activity.feedDetailPresenter?.showFeedMenu(v, feedItem, nickName) ?: false
                }
                else -> false
            }
        }

        /**
         * The DiffResult describes changes from the list it was computed against, and the adapter
         * receives it together with the new list.
         */
        private fun applyDiff(activity: FeedDetailActivity, diff: Pair<List<FeedItem<*>>, DiffUtil.DiffResult>) {
            activity.adapter.updateData(diff.first, diff.second)
        }

        /**
         * Opens the preview on the tapped entry and hands it the adapter as its
         * assetEntryProvider.
         */
        private fun onFeedItemClick(activity: FeedDetailActivity, feedId: Long, entry: AssetEntry) {
            val factory = FeedPreviewFragment
            val preview = factory
                .newInstance(PageType.FEED, activity.getSpaceContext(), feedId)
            preview.setEntryId(entry.id)
            preview.assetEntryProvider = activity.adapter
            ToastUtils.showFragment(activity, preview, preview.tag)
        }

        /**
         * A null token is ignored; otherwise QrCodeData is turned into a JSON string and
         * FeedPostQrBitmap runs as a background task with a 98dp scaled size.
         */
        private fun onQrCodeReady(activity: FeedDetailActivity, token: SpaceToken?) {
            if (token != null) {
                val qrCodeData = QrCodeData(1, token.token)
                val jsonObject = JsonUtils.toJson(qrCodeData)
                val inviteLink = jsonObject.toString()
                CoroutineHelper.launchTask(
                    blockingTask = FeedPostQrBitmap(
                        activity.feedPostViewModel,
                        inviteLink,
                        ScreenUtils.dpToPxScaled(98f)
                    )::run
                )
            }
        }

        private fun onAlbumClicked(activity: FeedDetailActivity, albumId: Long) {
            // The cast throws if the activity is not a SpaceContextHolder.
            val route = RouteFactory.createRoute(activity as SpaceContextHolder, "//photos/album", null)
            route.intent.putExtra("albumId", albumId)
            route.open()
        }

        /**
         * Must run on the main thread because it measures and draws a view; any Throwable is only
         * logged.
         */
        fun renderAndShareQrCode(
            feedPostView: View,
            widthSpec: Int,
            heightMeasureSpec: Int,
            activity: FeedDetailActivity
        ) {
            try {
                feedPostView.measure(widthSpec, heightMeasureSpec)
                feedPostView.layout(
                    0,
                    0,
                    feedPostView.measuredWidth,
                    feedPostView.measuredHeight
                )
                // With the exact specs the bitmap is 1080 by 2190 ARGB_8888 pixels, which is 1080
                // × 2190 × 4 = 9,460,800 bytes.
                val bitmap = Bitmap.createBitmap(
                    feedPostView.width,
                    feedPostView.height,
                    Bitmap.Config.ARGB_8888
                )
                val c = Canvas(bitmap)
                feedPostView.draw(c)
                // The image is saved under /Lorriren/QRCode/ and shared by its returned URI.
                val savedImageUri = ImageSaver().save(bitmap, activity, "/Lorriren/QRCode/")
                val sendIntent = common.util.ToastUtils.buildShareTargets(1)
                // The spinner is dismissed before the share chooser opens.
                activity.loadingHelper.cancelAnimationAndDismiss()
                common.util.ToastUtils.shareImage(activity, sendIntent, savedImageUri)
            } catch (e: Throwable) {
                Logger2.error("FeedPostShare", "share Fail")
            }
        }

        /**
         * The chain's disposable is added to the activity's disposables, and a failure anywhere
         * ends in the logging error consumer.
         */
        private fun shareFeedAsImage(
            activity: FeedDetailActivity,
            feedPostView: View,
            widthSpec: Int,
            heightMeasureSpec: Int,
            feeds: List<FeedItem<*>>
        ) {
            // Loading on the main thread, data on io, rendering back on the main thread
            activity.disposables.add(
                Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        // Observable.just(1) emits once, so each step runs once and the value
                        // itself is unused.
                        showLoadingAnimation(activity, it)
                    }
                    .observeOn(Schedulers.io())
                    .doOnNext {
                        collectFeedPostData(activity, feeds, it)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        // doOnComplete fires only after the single item has passed the io step, so
                        // rendering waits for collectFeedPostData to return.
                        renderAndShareQrCode(feedPostView, widthSpec, heightMeasureSpec, activity)
                    }
                    .doOnError {
                        // If the io step throws, the spinner is hidden and nothing is rendered.
                        hideLoadingOnError(activity, it)
                    }
                    .subscribe({}, { Logger2.error("FeedPostShare", "share Fail") })
            )
        }

        /**
         * runBlocking holds the io thread until the token request and getData both finish, in that
         * order; o is unused.
         */
        private fun collectFeedPostData(activity: FeedDetailActivity, items: List<FeedItem<*>>, o: Int) {
            runBlocking {
                activity.inviteSpaceViewModel.requestSpaceTokenBySpaceIdBlocking(activity.getSpaceContext().spaceId)
                // getData fills the LiveData that the observers registered in
                // onFeedShareClicked copy into the poster view.
                activity.feedPostViewModel.getData(items, activity)
            }
        }

        private fun hideLoadingOnError(activity: FeedDetailActivity, error: Throwable) {
            activity.loadingHelper.cancelAnimationAndDismiss()
        }

        private fun showLoadingAnimation(activity: FeedDetailActivity, o: Int) {
            activity.loadingHelper.playAndShowAnimation()
        }

        /**
         * Each setter finds its target inside the poster view by id, and a null bitmap clears the
         * image.
         */
        private fun setAvatarBitmap(feedPostView: View, avatarBitmap: Bitmap?) {
            val imagePhotosView: ImageView = feedPostView.findViewById(R.id.img_avatar)
            imagePhotosView.setImageBitmap(avatarBitmap)
        }

        private fun setPostPhotoBitmap(feedPostView: View, coverBitmap: Bitmap?) {
            val imagePhotosView: ImageView = feedPostView.findViewById(R.id.img_feed_post_photos)
            imagePhotosView.setImageBitmap(coverBitmap)
        }

        private fun setQrCodeBitmap(feedPostView: View, qrBitmap: Bitmap?) {
            val imageQRCode: ImageView = feedPostView.findViewById(R.id.img_QRCode)
            imageQRCode.setImageBitmap(qrBitmap)
        }

        private fun setNickName(feedPostView: View, nickName: String?) {
            val textNickName: TextView = feedPostView.findViewById(R.id.tv_nick_name)
            textNickName.text = nickName
        }

        private fun setPostText(feedPostView: View, text: String?) {
            val postFeed: TextView =
                feedPostView.findViewById(R.id.tv_post_feed)
            postFeed.text = text
        }

        private fun setSpaceName(feedPostView: View, activity: FeedDetailActivity, spaceName: String?) {
            val textSpaceName: TextView = feedPostView.findViewById(R.id.tv_space_name)
            // The space name is inserted into the from_where format string.
            textSpaceName.text = activity.getString(R.string.from_where, spaceName)
        }

    }
}
