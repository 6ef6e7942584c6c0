/*
 * Sets canPost from the current space's level and the current user's member state; an unknown
 * level denies posting, and a missing space leaves canPost as it was.
 */
package app.space.feed

import app.login.model.ProfileManager

class PermissionCheckContinuation(private val viewModel: FeedsViewModel) {
    suspend fun invokeSuspend() {
        val member = viewModel.spaceMember.getSpaceState(ProfileManager.getProfile().id)
        viewModel.spaces.getSpace(viewModel.spaceContext.spaceId)?.let { space ->
            // The space's permission level decides whether the current member may post
            viewModel.canPost =
                when (space.level) {
                    0 -> true
                    1 -> member.hasElevatedRole()
                    2 -> member.level == 3
                    else -> false
                }
        }
    }
}
