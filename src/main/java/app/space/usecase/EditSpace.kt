package app.space.usecase

import app.asset.entry.ChangeRecorder
import app.di.providers.Space2
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditSpace(
    val spaceRemoteRepository: SpaceRemoteRepository,
    val spaceRepository: SpaceRepository,
    val changeMgr: ChangeRecorder
) {
    /**
     * Blocking remote update moved off the caller's thread; returns the space the remote
     * repository returns.
     */
    suspend fun mute(spaceId: Long, mute: Boolean): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.muteSpace(spaceId, mute)
        }
    }

    /**
     * Same pattern as mute, using the pin update.
     */
    suspend fun pin(spaceId: Long, pin: Boolean): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.pinSpace(spaceId, pin)
        }
    }

    /** Renames the space (the settings page's name row). */
    suspend fun updateSpaceName(spaceId: Long, name: String): Space2 =
        withContext(Dispatchers.IO, EditSpaceUpdateSpaceNameContinuation(this, spaceId, name)) as Space2

    /** Makes [cover] the space's cover: its cloud id when it has one, else the photo's JPEG. */
    suspend fun updateSpaceCover(cover: AssetEntry, spaceId: Long): Space2 =
        withContext(Dispatchers.IO, EditSpaceUpdateSpaceCoverContinuation(cover, this, spaceId)) as Space2

    /** Who may post in the space (0 all members, 1 managers). */
    suspend fun updateSpaceAddFeedPermission(spaceId: Long, permission: Int): Space2 =
        withContext(Dispatchers.IO) { UpdateAddFeedPermissionCoroutine(this@EditSpace, spaceId, permission)() }

    /** Whether joining needs a manager's approval (0 free, 1 approval). */
    suspend fun updateJoinSpacePermission(spaceId: Long, permission: Int): Space2 =
        withContext(Dispatchers.IO) { UpdateJoinSpacePermissionCoroutine(this@EditSpace, spaceId, permission)() }

    /** Removes the members from the space; returns the space the remote repository returns. */
    suspend fun removeMembers(spaceId: Long, userIds: List<Long>): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.deleteSpaceMembers(spaceId, userIds)
        }
    }

    /** Hands the space over to the member [userId]. */
    suspend fun transferOwner(spaceId: Long, userId: Long): Space2? {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.transferSpaceOwner(spaceId, userId)
        }
    }

    /** Makes exactly these members the space's managers. */
    suspend fun updateManagers(spaceId: Long, userIds: List<Long>): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.updateSpaceManagers(spaceId, userIds)
        }
    }
}
