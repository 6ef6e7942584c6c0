package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.presentation.base.SpaceViewModel
import cn.lorriren.share.usecase.EditSpace
import cn.lorriren.user.domain.entity.ProfileStore
import cn.lorriren.utils.coroutine.ScopeHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Each list page gets its own LiveData, and each value pairs a permission flag with the items to
 * show.
 */
class SpaceMemberViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    private val spaceMemberLiveData = MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>>()
    private val managersLiveData = MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>>()
    private val getSpaceMember = Di.getSpaceComponent(spaceContext).spaceMember
    private val editSpace: EditSpace = Di.getSpaceComponent(spaceContext).editSpace()
    private val scope = ScopeHelper.create()

    /**
     * Called once per page. Every store change after that rebuilds the list and posts it again.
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
        disposables.a(getSpaceMember.store.observeChanges().c { getSpaceMembers(pageType) })
    }

    private fun subscribeManagers() {
        disposables.a(getSpaceMember.store.observeChanges().c { getManagers() })
    }

    /**
     * Returns the same LiveData on every call and fills it later from a coroutine, so callers see
     * the result as a later emission. The flag is true when the current user is a manager.
     */
    fun getSpaceMembers(pageType: PageType): MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> {
        scope.launch {
            val me = ProfileStore.currentUser()
            val meItem = getSpaceMember.getRole(me.id)
            val members = getSpaceMember.store.getMembers().filter {
                !it.isDeleted
            }.toList()
            val items = members.map {
                val member = getSpaceMember.getRole(it.userId)
                // Only a strictly higher level allows acting on a member, so users of equal level
                // cannot act on each other, including on themselves.
                val canOp = meItem.level > member.level
                SpaceMemberItem(0, it).apply {
                    this.canOp = canOp
                    this.isMe = me.id == it.userId
                    // On the set-manager page, existing managers start out checked.
                    if (pageType == PageType.SET_MANAGER) {
                        this.isChecked = member.isManager()
                    }
                }
            }
            val spaceMember = getSpaceMember.getRole(me.id)
            val canManage = (spaceMember.isManager()).also {
                spaceMemberLiveData.postValue(Pair(it, items))
            }
        }
        return spaceMemberLiveData
    }

    /**
     * The flag here is true only at level 3, which is stricter than the manager check used for the
     * member list.
     */
    fun getManagers(): MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> {
        scope.launch {
            val me = ProfileStore.currentUser()
            val meItem = getSpaceMember.getRole(me.id)
            val members = getSpaceMember.store.cache.values
            val manager =
                members.filter { it.role > 1 }.toList().filter { !it.isDeleted }.toList().map {
                    val member = getSpaceMember.getRole(it.userId)
                    val canOp = meItem.level > member.level
                    SpaceMemberItem(0, it).apply {
                        this.canOp = canOp
                        this.isMe = me.id == it.userId
                    }
                }
            val myResult = getSpaceMember.getRole(me.id)
            val canManage = (myResult.level == 3).also {
                managersLiveData.postValue(Pair(it, manager))
            }
        }
        return managersLiveData
    }

    fun deleteMembers(spaceMemberItems: List<SpaceMemberItem>, callback: (Boolean) -> Unit = {}) {
        scope.launch {
            // A failed removal does not stop the rest; the callback reports false if any failed
            var isSuccess = true
            spaceMemberItems.forEach {
                // Items without a member are skipped and do not count as failures.
                val itemEntity = it.member ?: return@forEach
                try {
                    // Members are removed one request at a time, so earlier removals stay in place
                    // when a later one fails.
                    editSpace.removeMembers(spaceContext.spaceId, listOf(itemEntity.userId))
                } catch (e: Exception) {
                    isSuccess = false
                    return@forEach
                }
            }
            // Callbacks always run on the main thread, so they can touch the UI.
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                callback.invoke(isSuccess)
            }
        }
    }

    fun transferOwner(spaceMemberItem: SpaceMemberItem, callback: (Boolean) -> Unit = {}) {
        scope.launch {
            var isSuccess = true
            // The missing-member check is inside the try, so a null member is reported as false
            // rather than crashing.
            try {
                editSpace.transferOwner(
                    spaceContext.spaceId,
                    spaceMemberItem.member!!.userId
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
        scope.launch {
            val managers = mutableListOf<Long>()
            // Items without a member are dropped. The request is still sent if none remain.
            spaceMemberItems.map {
                it.member?.let { it1 ->
                    managers.add(it1.userId)
                }
            }
            var isSuccess = true
            try {
                editSpace.updateManagers(spaceContext.spaceId, managers)
            } catch (e: Exception) {
                isSuccess = false
            }
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                callback(isSuccess)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.c()
        // Cancelling the scope stops pending work from posting to LiveData or calling callbacks
        // after the ViewModel is gone.
        scope.cancel()
    }
}
