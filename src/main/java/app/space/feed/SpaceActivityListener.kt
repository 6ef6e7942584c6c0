/*
 * Opens the space that a tapped feed detail belongs to by handing its space id to the owning
 * fragment.
 */
package app.space.feed

import app.di.providers.ShareDraft

class SpaceActivityListener(private val owner: ShareFeedsFragment) : FeedTouchListener.OnFeedDetailClickListener {
    override fun onFeedClick(spaceActivity: ShareDraft) {
        val spaceId = spaceActivity.spaceId
        owner.openSpaceFromEvent(spaceId)
    }
}
