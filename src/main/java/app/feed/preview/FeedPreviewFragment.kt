/*
 * Shows a swipeable preview of assets with a bottom pane laid over the pager that displays the
 * current feed's caption, creator avatar and name, like count and comment count. onCreateView gets
 * the view model, loads the feed named by the "feedId" argument and subscribes to its activity and
 * comment-result LiveData; onFeedChanged then fills the pane and registers a one-shot layout
 * listener that passes the pane's height to the current page. The pane fades with the base overlay
 * through hideOverlay, showOverlay and applyAlpha, and the fades run only once a feed is loaded.
 * Clicks on the pane open the feed, toggle the like, open the detail view or open a comment
 * dialog. newInstance writes the arguments that onCreateView reads, and "preview_in_lib" switches
 * titling to the base class and reloads the feed when the shown asset is not in it.
 */
package app.feed.preview

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.login.model.ProfileManager
import app.di.providers.ShareDraft
import app.space.router.SpaceRouter
import app.gallery.ui.backup.SourceType
import app.ui.preview.AssetDetailFragment
import app.ui.preview.AssetEntryView
import app.ui.preview.PreviewFragment
import app.transfer.avatar.AvatarLoader
import app.space.SpaceContext
import album.dialog.AssetSpaceFragment
import app.space.feed.MediaSpaceTransfer
import app.util.Formatter2
import app.util.Logger2
import app.analytics.Analytics
import app.ui.anim.helpers.AnimationEndAdapter
import app.ui.anim.helpers.AnimatorBuilder
import app.asset.glide.ImageLoader
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.CheckableImageView
import com.google.common.collect.Lists.newArrayList

class FeedPreviewFragment : AssetSpaceFragment() {
    lateinit var vm: FeedPreviewViewModel
    lateinit var addMediasToSpaceViewModel: MediaSpaceTransfer

    var bottomView: View? = null

    /**
     * Set true when a fade-out starts and false when a fade-in starts; the fade-out end listener
     * checks it so a show that begins mid-fade keeps the pane visible.
     */
    private var overlayHiding = false

    var feed: ShareDraft? = null

    /**
     * Read once when the fragment is constructed and used both to pick like or unlike and to set
     * the like icon's checked state.
     */
    val currentUserId = ProfileManager.getProfile().id

    var previewInLib = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vm = ViewModelProvider(this, getViewModelFactory())[FeedPreviewViewModel::class.java]
        observeAssets(vm.assetsLiveData)
        // getLong returns 0 for a missing key, so the positive check skips both feed loads when no
        // feed id was passed.
        arguments?.getLong("feedId")?.let {
            if (it > 0) {
                vm.observeFeed(it, "blockingGet", IgnoreFeedCallback)
                // Loaded right away so that createDetailHelper and the overlay fades see a feed
                // before activityLiveData delivers one.
                feed = vm.fetchActivity(it)
            }
        }
        // Falls back to the current value when there are no arguments or the key is absent.
        // newInstance sets it true exactly when no feedId was given.
        this.previewInLib = arguments?.getBoolean("preview_in_lib", this.previewInLib) ?: this.previewInLib
        vm.activityLiveData.observe(this, Observer(this@FeedPreviewFragment::onFeedChanged))
        vm.commentResultLiveData.observe(this, Observer(this@FeedPreviewFragment::onCommentPosted))
        // The pager is only read after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        // The bottom pane is inflated into the pager's parent, which must be a FrameLayout for the
        // pane to overlay the pager.
        val content = pager.parent
        if (content !is FrameLayout) {
            throw IllegalArgumentException("view: $content is not a frameLayout");
        }
        LayoutInflater.from(context).inflate(R.layout.feed_preview_bottom_pane, content, true)
        bottomView = view.findViewById(R.id.bottom_pane)
        // Starts fully transparent; showOverlay or applyAlpha makes it visible.
        bottomView!!.alpha = 0F;
        return view
    }

    override fun setupMenu(menu: Menu) {
    }

    override fun updateMenu(menu: Menu?) {
        menu ?: return
        // With no current entry the menu is left unchanged.
        getCurrentAssetEntry() ?: return
        menu.findItem(R.id.menu_residence_detail)?.let { item ->
            item.isEnabled = !getCurrentAssetEntry()!!.hasLocal()
            item.title = getString(2131820769, Formatter2.SizeFormatter(2).format(getCurrentAssetEntry()!!.asset.size))
        }
    }

    override fun setTitleFor(assetEntry: AssetEntry?) {
        if (!this.previewInLib) {
            // Outside library mode the title is the 1-based position in the list, e.g. the third
            // of ten entries gives "3/10"; if the entry is not in the list, the title is
            // unchanged.
            assetEntry ?: return;
            this.assetEntries?.also { list ->
                val pos = list.indexOfFirst { assetEntry.asset.localId == it?.asset?.localId }
                if (pos >= 0) {
                    "${pos + 1}/${list.size}".let {
                        toolbar.toolbar.title = it
                    }
                }
            }
        } else {
            super.setTitleFor(assetEntry)
        }
    }

    override
    fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState);
        ToastUtils.setWindowFlag(dialog?.window, false);
        // Created after the activity exists; onBottomMenuItemClick relies on this field being set.
        this.addMediasToSpaceViewModel = ViewModelProvider(this)[MediaSpaceTransfer::class.java];
        view!!.findViewById<LinearLayout>(R.id.feed_content).setOnClickListener(this@FeedPreviewFragment::onFeedClick)
        view!!.findViewById<LinearLayout>(R.id.like_layout).setOnClickListener(this@FeedPreviewFragment::onLikeClick)
        view!!.findViewById<LinearLayout>(R.id.comments_layout).setOnClickListener(this@FeedPreviewFragment::onCommentsClick)
        view!!.findViewById<CheckableImageView>(R.id.img_like).isCheckable = true
        view!!.findViewById<TextView>(R.id.input_comments).setOnClickListener(this@FeedPreviewFragment::onCommentInputClick)
    }

    override fun onBottomMenuItemClick(item: MenuItem): Boolean {
        val entry = getCurrentAssetEntry()
        if (entry == null) {
            Logger2.error("SharePreviewFragment", "assetEntry is null!")
            return false
        }
        // Only add_media_to_space is handled here: it copies the current entry from this
        // fragment's space into the user's own space and reports the outcome through
        // SaveResultCallback; other items go to the base class.
        when (item.itemId) {
            R.id.add_media_to_space -> {
                addMediasToSpaceViewModel.addMediasToSpace(
                        newArrayList(entry), this.spaceContext,
                        SpaceContext.mySpace,
                        SaveResultCallback(this)
                )
                return true
            }
        }
        return super.onBottomMenuItemClick(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The base class gets the item first; the bottom-menu handling runs only if it returns
        // false.
        return super.onOptionsItemSelected(item)
                || onBottomMenuItemClick(item)
    }

    override fun getBottomMenuRes(): Int {
        return 0
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Preview_Feed
    }

    override fun getTopMenuRes(): Int {
        return R.menu.feed_preview_top
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
    }

    /**
     * Null until the bottom pane has been inflated.
     */
    override val overlayHeight: Int?
        get() = bottomView?.height

    override fun createDetailHelper(): AssetEntryView {
        // Without a context or a loaded feed, a plain AssetDetailFragment is used instead of the
        // feed pager.
        if (context == null || feed == null) {
            return AssetDetailFragment()
        }
        val s = spaceContext;
        // The feed's spaceId is what is passed on as "feedId".
        val feedId = this.feed!!.spaceId
        return FeedPreviewPagerFragment().apply {
            setSpaceContext(s)
        }.apply {
            arguments = Bundle().apply {
                putLong("feedId", feedId)
            }
        }.apply {
            // Every FeedCommentsFragment among the pager's fragments gets the same feedId
            // argument.
            this.fragments.forEach {
                if (it is FeedCommentsFragment) {
                    it.apply {
                        arguments = Bundle().apply {
                            putLong("feedId", feedId)
                        }
                    }
                }
            }
        }
    }

    override fun hideOverlay() {
        super.hideOverlay();
        // Nothing is animated while no feed is loaded.
        bottomView?.takeIf { feed != null }?.also {
            overlayHiding = true
            AnimatorBuilder.alpha(it,
                    1F, 0F).apply {
                listener = object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Skips hiding if showOverlay ran after this fade began.
                        if (overlayHiding) {
                            bottomView!!.visibility = View.INVISIBLE
                        }
                    }
                }
            }.startAnimations()
        }
    }

    override fun showOverlay() {
        super.showOverlay()
        bottomView?.takeIf { feed != null }?.also {
            overlayHiding = false
            // Skips the fade-in when the pane is already fully shown, and fades from the current
            // alpha, so repeated calls do not restart the animation from 0.
            if (it.visibility != View.VISIBLE || it.alpha < 1F) {
                bottomView!!.visibility = View.VISIBLE
                AnimatorBuilder.alpha(bottomView,
                        it.alpha, 1F).startAnimations()
            }
        }
    }

    override fun showEntry(currentAssetEntry: AssetEntry?) {
        super.showEntry(currentAssetEntry)
        // In library mode, showing an asset whose localId is not among the feed's assetIds loads
        // the feed for that asset; the result comes back through activityLiveData into
        // onFeedChanged.
        if (this.previewInLib && currentAssetEntry != null) {
            val id = this.feed?.assetIds?.find { it == currentAssetEntry.asset.localId }
            if (id == null) {
                Logger2.debug("FeedPreviewFragment", "reloading feed, feed bottom should disappear")
                vm.loadFeed(currentAssetEntry.asset.localId)
            }
        } else {
            currentAssetEntry ?: Logger2.error("FeedPreviewFragment", "assetEntry is null!!!!!!!!")
        }
    }

    override fun applyAlpha(alpha: Float) {
        super.applyAlpha(alpha);
        // Keeps the pane's alpha in step with the alpha the base class applies.
        bottomView?.alpha = alpha;
    }

    private fun onCommentsClick(v: View) {
        getCurrentAssetEntry()?.also {
            this.showDetail(it)
        }
    }

    private fun onCommentInputClick(v: View) {
        Analytics.track("comment", 3);
        val context = requireContext()
        val dialog = CommentDialog(context, null)
        dialog.setResultCallback { text ->
            val feedId = this.feed?.spaceId ?: 0L
            if (feedId <= 0) {
                ToastUtils.show(this.context, "动态加载失败")
            }
            // The outcome arrives through commentResultLiveData and is shown by onCommentPosted.
            vm.comment(feedId, text.toString(), 0)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun onLikeClick(view: View) {
        Analytics.track("likes", 3)
        if (this.feed != null) {
            // memberIds is treated as the set of users who liked the feed: if the current user is
            // absent the feed is liked, otherwise unliked.
            if (!this.feed!!.memberIds.contains(currentUserId)) {
                vm.likeFeed(feed!!, currentUserId)
            } else {
                vm.unlikeFeed(feed!!, currentUserId)
            }
        } else {
            Logger2.error("FeedPreviewFragment", "feed is loading");
        }
    }

    private fun onFeedClick(v: View) {
        val feed = this.feed;
        if (feed == null) {
            Logger2.error("FeedPreviewFragment", "feed is null!");
        } else {
            SpaceRouter.handleItemId(this, feed.spaceId);
        }
    }

    private fun onFeedChanged(feed: ShareDraft?) {
        this.feed = feed;
        // A feed with a positive spaceId is re-observed with a no-op callback; a null feed or one
        // without a positive id disposes the existing subscription.
        feed?.takeIf { it.spaceId > 0 }?.also {
            vm.observeFeed(it.spaceId, "feed observe change") { }
        } ?: also {
            vm.feedDisposable?.dispose()
        }
        // A null feed hides the pane with INVISIBLE, which keeps its space in the layout.
        if (feed == null) {
            if (this.feed == null) {
                bottomView?.visibility = View.INVISIBLE;
            }
            return;
        }
        // An empty caption removes the caption view with GONE.
        if (feed.cursor.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_feed_caption).also {
                it.visibility = View.VISIBLE
                it.text = feed.cursor
            }
        } else {
            view!!.findViewById<TextView>(R.id.tv_feed_caption).visibility = View.GONE
        }
        val creator = feed.userId
        val context = context
        view?.findViewById<ImageView>(R.id.avatar).also {
            ImageLoader.loadImage(
                    context, AvatarLoader.buildAvatarUrl(creator), ImageLoader.getDefaultOptions()
                    .placeholder(ImageLoader.placeholderRes).fallback(ImageLoader.fallbackRes), it
            )
        };
        view!!.findViewById<TextView>(R.id.tv_feed_creator).also {
            // Falls back to an empty name when no space is found for the creator.
            it.text = vm.feedRepository.getSpace(creator)?.nickname ?: ""
        }
        // The like count is the size of memberIds and the comment count the size of items.
        view!!.findViewById<TextView>(R.id.tv_num_like).text = feed.memberIds.size.toString()
        view!!.findViewById<TextView>(R.id.tv_num_comment).text = feed.items.size.toString()
        view!!.findViewById<CheckableImageView>(R.id.img_like).isChecked = feed.memberIds.contains(currentUserId);
        // Removing before adding keeps at most one copy of the listener registered when feeds
        // change before the next layout pass.
        bottomView!!.viewTreeObserver.also {
            it.removeOnGlobalLayoutListener(layoutListener)
            it.addOnGlobalLayoutListener(layoutListener)
        }
    }

    private fun onCommentPosted(ok: Boolean?) {
        // Shows a success or failure toast for a comment sent by onCommentInputClick.
        ToastUtils.show(this.context, "评论${if (ok!!) "成功" else "失败"}")
    }

    // Passes the bottom pane's measured height to the current preview once, then unregisters itself.
    val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            bottomView?.also {
                val height = it.height;
                // If the pager has no current view the height is dropped, but the listener is
                // still removed.
                pager.currentView?.setBottomOverlayHeight(height)
                it.viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    companion object {
        /**
         * Stores the space context and source type directly, and the feed id and library flag in
         * the arguments read by onCreateView.
         */
        fun newInstance(mosaicCtx: SourceType, spaceContext: SpaceContext,
                           feedId: Long?): PreviewFragment {
            val f = FeedPreviewFragment()
            f.spaceContext = spaceContext
            f.setSourceType(mosaicCtx)
            feedId?.also {
                if (f.arguments == null) {
                    f.arguments = Bundle()
                }
                f.requireArguments().putLong("feedId", it)
            }
            // Library mode is exactly the case where no feed id is given.
            val inLib = feedId == null
            if (f.arguments == null) {
                f.arguments = Bundle()
            }
            f.requireArguments().putBoolean("preview_in_lib", inLib)
            return f
        }
    }
}
