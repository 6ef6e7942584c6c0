/*
 * Shows popup menus for feed content: one for a comment, offering copy and delete, and a copy-only
 * one for feed items. Actions run in the view model's coroutine scope. Copying shows a toast only
 * when the clipboard helper reports success.
 */
package app.space.feed

import android.content.Context
import android.view.MenuItem
import android.view.View
import cn.lorriren.standard.ui.widget.QuickPopMenu
import app.util.CommonHelpers
import cn.lorriren.lite.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class CommentMenu(private val context: Context, private val viewModel: FeedsViewModel) {
    fun showCommentMenu(anchorView: View, assetId: Long, comment: Comment) {
        val menuPopup = QuickPopMenu.Builder(context).menu(R.menu.comment_menu).anchorView(anchorView).setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.delete -> {
                    // Deletion runs as a coroutine in the view model's scope, so closing the popup
                    // does not cancel it.
                    viewModel.scope.launch(block = DeleteCommentContinuation(viewModel, assetId, comment.id))
                    true
                }
                R.id.copy -> {
                    if (copyToClipboard(context, comment.content)) {
                        CommonHelpers.showToast(context, R.string.copied)
                    }
                    true
                }
                else -> false
            }
        }.build()
        // Only allow deleting comments the view model reports as deletable. The menu shows at
        // once; the delete item stays visible but is disabled until the check allows it.
        val deleteItem = menuPopup.menu.findItem(R.id.delete)
        deleteItem.isEnabled = false
        menuPopup.show()
        // The check runs on the main dispatcher, so the item's enabled state changes on the UI
        // thread while the popup is already showing.
        viewModel.scope.launch(Dispatchers.Main) {
            deleteItem.isEnabled = viewModel.checkCommentDeletable(comment)
        }
    }

    fun showFeedMenu(view: View, feedItem: FeedItem<*>, text: String?): Boolean {
        // Returns true only after showing the copy menu; null or empty text shows nothing and
        // returns false.
        if (!text.isNullOrEmpty()) {
            QuickPopMenu.Builder(context)
                .anchorView(view)
                .menu(R.menu.copy_menu)
                .setOnMenuItemClickListener { optionMenuItem: MenuItem -> if (optionMenuItem.itemId == R.id.copy) {
                    // This copies feedItem.data, not text, so data must be a String or the cast
                    // throws; text only decides whether the menu appears.
                    if (copyToClipboard(context, feedItem.data as String)) {
                        CommonHelpers.showToast(context, R.string.copied)
                    }
                    return@setOnMenuItemClickListener true
                }
                    false
                }
                .build()
                .show()
            return true
        }
        return false
    }
}
