/*
 * Turns a fragment into a (View, FeedItem) -> Boolean handler that forwards every call to
 * ShareFeedsFragment.onFeedItemTouch.
 */
package app.space.feed

import android.view.View

class FeedItemAction(val feed:ShareFeedsFragment) : ((View, FeedItem<*>) -> Boolean) by {
    v:View, any:FeedItem<*> -> ShareFeedsFragment.onFeedItemTouch(feed, v, any)
}
