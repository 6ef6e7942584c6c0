/*
 * Loads the space's member list into LiveData and reloads it when the remote repository reports
 * member changes. Loads run in a private coroutine scope, and change subscriptions are kept in
 * disposables. Both are torn down in onCleared, so nothing is posted after the view model is
 * cleared.
 */
package app.space.feed

import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import n.b.z.coroutine.CoroutineHelper
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SpaceMemberViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    internal val spaceMember = SpaceComponents.getSpaceComponent(spaceContext).spaceCache
    private val editSpace = SpaceComponents.getSpaceComponent(spaceContext).editSpace
    private val scope = CoroutineHelper.createScope()
    val membersLiveData = MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>>()
    val managersLiveData = MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>>()

    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
        scope.cancel()
    }

    /**
     * Returns the LiveData at once and fills it asynchronously with a pair. The first part says
     * whether the current user has an elevated role; the second holds one row per member, in
     * reversed cache order.
     */
    fun loadSpaceMembers(pageType: SpaceMemberAction) = membersLiveData.also {
        scope.launch {
            val profile = ProfileManager.currentUser()
            val myRole = spaceMember.getSpaceState(profile.id)
            it.postValue(Pair(
                spaceMember.getSpaceState(profile.id).hasElevatedRole(),
                spaceMember.getAllSpaces().asReversed().map {
                    val role = spaceMember.getSpaceState(it.userId)
                    SpaceMemberItem(0, it).apply {
                        // A member is outranked only when the current user's role level is
                        // strictly higher, so a member at an equal level is not outranked.
                        isOutranked = myRole.level > role.level
                        isCurrentUser = profile.id == it.userId
                        if (pageType == SpaceMemberAction.SET_MANAGER)
                            isManager = role.hasElevatedRole()
                    }
                }))
        }
    }

    /**
     * The manager list page is refreshed through ManagersLoaderCoroutine, while every other page
     * reloads the full member list for its page type.
     */
    fun observeMembersChange(pageType: SpaceMemberAction) {
        disposables.add(when (pageType) {
            SpaceMemberAction.MANAGER_LIST -> spaceMember.store.remoteRepository.membersChange().subscribe { onMembersChanged(it) }
            else                           -> spaceMember.store.remoteRepository.membersChange().subscribe { onMembersChangedForPage(pageType, it) }
        })
    }

    private fun onMembersChanged(integer: Int?) {
        scope.launch { ManagersLoaderCoroutine(this@SpaceMemberViewModel).run() }
    }

    private fun onMembersChangedForPage(pageType: SpaceMemberAction, integer: Int?) {
        loadSpaceMembers(pageType)
    }

}
