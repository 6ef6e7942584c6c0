/*
 * Builds the manager list for the current user and posts it with a flag that is true when that
 * user's level is 3.
 */
package app.space.feed

import app.login.model.ProfileManager

internal class ManagersLoaderCoroutine(private val viewModel: SpaceMemberViewModel) {

    suspend fun run() {
        val profile = ProfileManager.currentUser()
        val currentRoleLevel =
            viewModel.spaceMember.getSpaceState(profile.id)
        // Keeps cached members above level 1 in reverse order, drops deleted ones, and marks each
        // item outranked when the current user's level is higher, e.g. 3 over 2.
        viewModel.managersLiveData.postValue(Pair(
            viewModel.spaceMember.getSpaceState(profile.id).level == 3,
            viewModel.spaceMember.store.cache.values
                .filter { member -> member.level > 1 }
                .asReversed()
                .filterNot { it.deleted }
                .toList()
                .map { member ->
                    viewModel.spaceMember.getSpaceState(member.userId).let { itemRoleLevel ->
                        SpaceMemberItem(0, member)
                            .apply {
                                this.isOutranked = currentRoleLevel.level > itemRoleLevel.level
                                this.isCurrentUser = profile.id == member.userId
                            }
                    }
                }))
    }
}
