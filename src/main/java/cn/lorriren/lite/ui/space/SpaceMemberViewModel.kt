/*
 * Backs a space member page by loading either the full member list or the manager list and posting
 * a pair of (current user's manage flag, items) to LiveData. pageType subscribes to member-change
 * events, and each event reloads the chosen list on the ViewModel's own scope. Each item records
 * whether the current user's level is above that member's and whether the item is the current
 * user. Removal, owner transfer and manager updates go through EditSpace on a separate task
 * launcher and report success on the main thread.
 */
package cn.lorriren.lite.ui.space

import androidx.lifecycle.MutableLiveData
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.space.usecase.EditSpace
import app.login.model.ProfileManager
import app.space.feed.SpaceMemberAction as PageType
import app.space.feed.SpaceMemberItem
import n.b.z.coroutine.CoroutineHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SpaceMemberViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val spaceMemberLiveData = MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>>()
    private val managersLiveData = MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>>()
    private val getSpaceMember = SpaceComponents.getSpaceComponent(spaceContext).spaceCache
    private val editSpace: EditSpace = SpaceComponents.getSpaceComponent(spaceContext).editSpace
    private val scope = CoroutineHelper.createScope()

    /**
     * Each call adds one more subscription to disposables, so after two calls every change event
     * triggers two reloads.
     */
    fun pageType(pageType: PageType) {
        when (pageType) {
            PageType.MANAGER_LIST -> {
                subscribeManagers()
            }
            else -> {
                subscribeMembers(pageType)
            }
        }
    }

    private fun subscribeMembers(pageType: PageType) {
        disposables.add(getSpaceMember.store.remoteRepository.membersChange().subscribe { getSpaceMembers(pageType) })
    }

    private fun subscribeManagers() {
        disposables.add(getSpaceMember.store.remoteRepository.membersChange().subscribe { getManagers() })
    }

    /**
     * Returns the LiveData at once; the pair arrives later through postValue, after the launched
     * load finishes.
     */
    fun getSpaceMembers(pageType: PageType): MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> {
        scope.launch {
            val me = ProfileManager.currentUser()
            val meItem = getSpaceMember.getSpaceState(me.id)
            val members = getSpaceMember.store.remoteRepository.getSpaceMembers().filter {
                !it.deleted
            }.toList()
            val items = members.map {
                val member = getSpaceMember.getSpaceState(it.userId)
                // Strictly greater, so equal levels give false, and the current user's own item is
                // never marked outranked. For example, with me at 3, a member at 2 gives true and
                // another at 3 gives false.
                val canOp = meItem.level > member.level
                SpaceMemberItem(0, it).apply {
                    this.isOutranked = canOp
                    this.isCurrentUser = me.id == it.userId
                    // isManager is only filled for SET_MANAGER; other pages leave its default.
                    if (pageType == PageType.SET_MANAGER) {
                        this.isManager = member.hasElevatedRole()
                    }
                }
            }
            val spaceMember = getSpaceMember.getSpaceState(me.id)
            // The flag here comes from hasElevatedRole, unlike the manager list, which tests for
            // level 3.
            val canManage = (spaceMember.hasElevatedRole()).also {
                spaceMemberLiveData.postValue(Pair(it, items))
            }
        }
        return spaceMemberLiveData
    }

    fun getManagers(): MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> {
        scope.launch {
            val me = ProfileManager.currentUser()
            val meItem = getSpaceMember.getSpaceState(me.id)
            // Reads the local cache rather than the remote repository that getSpaceMembers
            // queries.
            val members = getSpaceMember.store.cache.values
            val manager =
                members.filter { it.level > 1 }.toList().filter { !it.deleted }.toList().map {
                    val member = getSpaceMember.getSpaceState(it.userId)
                    val canOp = meItem.level > member.level
                    SpaceMemberItem(0, it).apply {
                        this.isOutranked = canOp
                        this.isCurrentUser = me.id == it.userId
                    }
                }
            val myResult = getSpaceMember.getSpaceState(me.id)
            val canManage = (myResult.level == 3).also {
                managersLiveData.postValue(Pair(it, manager))
            }
        }
        return managersLiveData
    }

    fun deleteMembers(spaceMemberItems: List<SpaceMemberItem>, callback: (Boolean) -> Unit = {}) {
        CoroutineHelper.launchTask {
            // A failed removal does not stop the rest; the callback reports false if any failed
            var isSuccess = true
            spaceMemberItems.forEach {
                // Items without a spaceMember are skipped and do not count as failures, so an
                // empty or all-null list reports true.
                val itemEntity = it.spaceMember ?: return@forEach
                try {
                    // Sends one request per member rather than one batch, so earlier removals stay
                    // applied when a later one fails.
                    editSpace.removeMembers(spaceContext.spaceId, listOf(itemEntity.userId))
                } catch (e: Exception) {
                    isSuccess = false
                    return@forEach
                }
            }
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                callback.invoke(isSuccess)
            }
        }
    }

    fun transferOwner(spaceMemberItem: SpaceMemberItem, callback: (Boolean) -> Unit = {}) {
        CoroutineHelper.launchTask {
            var isSuccess = true
            try {
                editSpace.transferOwner(
                    spaceContext.spaceId,
                    spaceMemberItem.spaceMember!!.userId
                )
            } catch (e: Exception) {
                isSuccess = false
            }
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                callback.invoke(isSuccess)
            }
        }
    }

    fun updateManagers(spaceMemberItems: List<SpaceMemberItem>, callback: (Boolean) -> Unit = {}) {
        CoroutineHelper.launchTask {
            val managers = mutableListOf<Long>()
            // Gathers the user IDs of all items with a spaceMember; null ones are silently
            // dropped, and an empty input sends an empty list.
            spaceMemberItems.map {
                it.spaceMember?.let { it1 ->
                    managers.add(it1.userId)
                }
            }
            var isSuccess = true
            try {
                // Sends the whole list in one request, so it either succeeds or fails as a unit.
                editSpace.updateManagers(spaceContext.spaceId, managers)
            } catch (e: Exception) {
                isSuccess = false
            }
            // Switches to Main so the callback can touch UI state.
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                callback(isSuccess)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        // Cancelling the scope stops pending loads from posting to LiveData after the ViewModel is
        // gone. Member changes run outside it, so they finish and call back after the page closes.
        scope.cancel()
    }
}
