/*
 * Returns whether the current user may remove a comment: always true for an elevated role in the
 * view model's member data, otherwise the id comparison.
 */
package app.space.feed

import app.login.model.ProfileManager

internal class FeedsCommentPermissionWorker(private val feed: Comment, private val commentItem: FeedsViewModel) {
    operator fun invoke(): Boolean {
        val currentUserId = ProfileManager.getProfile().id
        val canRemove = ProfileManager.getProfile().id == feed.createdAt

        return if (commentItem.spaceMember.getSpaceState(currentUserId).hasElevatedRole()) true else canRemove
    }
}
