/*
 * Shows the comments of one feed in a list and lets the user post, reply to and delete comments.
 * onActivityCreated reads the feed id from the arguments, builds a FeedAdapter whose tap and
 * long-press callbacks lead to a reply dialog or a pop-up menu, and then gets FeedPreviewViewModel
 * and observes two streams from it. Loaded diffs are applied to the adapter, and post results are
 * shown as a toast. Posting goes from showCommentDialog through postComment to viewModel.comment,
 * and deleting runs DeleteCommentTask in the view model's scope.
 */
package app.feed.preview

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Analytics
import app.login.model.ProfileManager
import app.space.feed.Comment
import app.space.feed.FeedAdapter
import app.space.feed.FeedItem
import app.space.router.AbsFragment
import app.ui.preview.AssetEntryView
import app.util.Logger2
import app.util.ToastUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.space.preview.CommentDialog
import cn.lorriren.standard.ui.widget.QuickPopMenu
import kotlinx.android.synthetic.main.activity_comment.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class FeedCommentsFragment : AbsFragment(), AssetEntryView {
  var feedId = 0L
  lateinit var commentAdapter: FeedAdapter
  lateinit var viewModel: FeedPreviewViewModel

  override fun getLayoutId(): Int {
    return R.layout.activity_comment
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Bundle.getLong returns 0 for a missing key, so a missing argument and a non-positive id both
    // end setup here, and no adapter, listener or observer is created.
    val id = arguments?.getLong("feedId")
    if (id == null || id <= 0) {
      Logger2.error("FeedCommentsFragment", "invalid feedId; $id")
      return
    }
    feedId = id
    // Runs before spaceContext is passed to the FeedAdapter below.
    prepareSpaceContext()

    // init adapter
    commentAdapter = FeedAdapter(spaceContext, 3, { _, feedItem, _ ->
      onCommentClick(feedItem)
    }, { view, feedItem ->
      onCommentLongClick(view, feedItem)
    })
    comments_view.adapter = commentAdapter

    comments_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    // The input field opens the dialog with replyTo 0 and no reply name, unlike a tap on a
    // comment.
    input_comments.setOnClickListener {
      onInputClick(it)
    }

    //init view model
    viewModel = ViewModelProvider(this, spaceDelegate)[FeedPreviewViewModel::class.java]

    // Both observers are tied to viewLifecycleOwner and are registered before observeFeed is
    // called.
    viewModel.feedDiffLiveData.observe(viewLifecycleOwner, this::onCommentsLoaded)
    viewModel.commentResultLiveData.observe(viewLifecycleOwner, this::onPostResult)

    viewModel.observeFeed(feedId, "getComments", ActivityUpdateHandler(viewModel))
  }

  private fun onCommentClick(feedItem: FeedItem<*>) {
    // Only items of type 256 are cast to Comment. Tapping comment 42 opens a dialog with replyTo
    // 42 and the creator's name, and any other type only logs.
    if (feedItem.type == 256) {
      (feedItem.data as Comment).let {
        showCommentDialog(feedId, it.id, it.creatorName)
      }
    } else {
      Logger2.debug("FeedCommentsFragment", "no click impl")
    }
  }

  /**
   * Returns true when it shows the menu, which consumes the long press, and false for non-comment
   * items.
   */
  private fun onCommentLongClick(view: View, feedItem: FeedItem<*>): Boolean {
    if (feedItem.type == 256) {
      (feedItem.data as Comment).let {
        // This local shadows the field and comes from the item's feed spaceId. It is captured,
        // along with the comment id, by the menu listener.
        val feedId = feedItem.feed.spaceId
        val commentId = it.id

        val pop = QuickPopMenu.Builder(requireContext())
            .menu(R.menu.menu_comments)
            .anchorView(view)
            .setOnMenuItemClickListener { item ->
              onDeleteSelected(item, feedId, commentId)
            }
            .build()
        // runBlocking waits on the calling thread for the repository lookup, so the delete state
        // is set before the menu is shown.
        val isCommentOwner = runBlocking {
          val roomId = ProfileManager.getProfile().id
          val ownerId = ProfileManager.getProfile().id
          val perm = viewModel.feedRepository.getSpaceState(roomId)
          perm.hasElevatedRole() || (ownerId == it.createdAt)
        }
        // Delete is disabled rather than hidden when the check fails.
        pop.menu.findItem(R.id.delete).isEnabled = isCommentOwner
        pop.show()
        return true
      }
    }
    return false
  }

  private fun onInputClick(view: View) {
    showCommentDialog(feedId, 0, null)
  }

  /**
   * Null values are ignored, and the new list and its precomputed DiffResult are handed to the
   * adapter together.
   */
  private fun onCommentsLoaded(diff: Pair<List<FeedItem<*>>, DiffUtil.DiffResult>?) {
    if (diff != null) {
      commentAdapter.updateData(diff.first, diff.second)
    }
  }

  private fun onPostResult(result: Boolean?) {
    ToastUtils.showToast(context, "评论" + if (result!!) "成功" else "失败")
  }

  /**
   * Only the delete item is handled and consumed. The task runs in viewModel.scope rather than a
   * scope tied to this view.
   */
  private fun onDeleteSelected(item: MenuItem, parentFeedId: Long, commentId: Long): Boolean {
    if (item.itemId == R.id.delete) {
      viewModel.scope.launch {
        val task = DeleteCommentTask(viewModel, parentFeedId, commentId)
        task.invoke()
      }
      return true
    }
    return false
  }

  private fun postComment(feedId: Long, content: CharSequence, replyTo: Long) {
    if (feedId <= 0) {
      ToastUtils.showToast(context, "动态加载失败")
    }
    viewModel.comment(feedId, content.toString(), replyTo)
  }

  /**
   * Inside apply, this is the dialog, so the callback posts the text with the captured feedId and
   * replyTo and then dismisses that same dialog.
   */
  fun showCommentDialog(feedId: Long, replyTo: Long, replyToUserName: String?) {
    Analytics.logEvent("comment", 3)
    val dialog = CommentDialog(requireContext(), replyToUserName).apply {
      setResultCallback {
        postComment(feedId, it, replyTo)
        ToastUtils.dismissDialog(this)
      }
    }
    ToastUtils.showDialog(dialog)
  }

  /**
   * Does nothing, because this fragment gets its data from its arguments and the view model.
   */
  override fun setData(assetEntry: AssetEntry) {

  }

}
