/*
 * Turns the fragment's static feed-item click handler into a function object that passes the
 * fragment as the first argument.
 */
package app.space.feed

import android.view.View

class FeedItemClickHandler(private val owner: ShareFeedsFragment) : (View, FeedItem<*>, FeedAdapter.FeedViewHolder) -> Unit {
    override fun invoke(view: View, feedItem: FeedItem<*>, holder: FeedAdapter.FeedViewHolder): Unit = ShareFeedsFragment.onFeedItemClick(owner, view, feedItem, holder)
}
