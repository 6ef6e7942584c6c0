package app.space.feed

import app.login.model.ProfileManager

class ManagersLoaderCoroutine(private val viewModel: SpaceMemberViewModel) {

    suspend fun run() {
        val profile = ProfileManager.currentUser()
        // The current user's role level, used as the baseline for comparing against each manager.
        val currentRoleLevel =
            viewModel.spaceMember.getRoleLevel(profile.id)
        viewModel.managersLiveData.postValue(Pair(
            viewModel.spaceMember.getRoleLevel(profile.id).level == 3,
            viewModel.spaceMember.cache.values
                .filter { member -> member.level > 1 }
                .asReversed()
                .filterNot { it.deleted }
                .toList()
                .map { member ->
                    viewModel.spaceMember.getRoleLevel(member.userId).let { itemRoleLevel ->
                        SpaceMemberItem(0, member)
                            .apply {
                                // Set only for members whose role is strictly lower, so equal
                                // ranks get false.
                                this.isOwner = currentRoleLevel.level > itemRoleLevel.level
                                this.isSelf = profile.id == member.userId
                            }
                    }
                }))
    }
}
