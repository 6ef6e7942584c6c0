/*
 * A feed callback that does nothing, for calls needing one.
 */
package app.feed.preview

import app.di.providers.ShareDraft

object IgnoreFeedCallback : (ShareDraft) -> Unit {
    override fun invoke(feed: ShareDraft) {
    }
}
