/*
 * A (ShareDraft) -> Unit handler whose invoke ignores the draft it receives.
 */
package app.feed.preview

import app.di.providers.ShareDraft

object NoOpActivityHandler : (ShareDraft) -> Unit {
    override fun invoke(activity: ShareDraft) {

    }
}
