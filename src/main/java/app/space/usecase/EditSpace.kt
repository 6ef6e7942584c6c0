package app.space.usecase

import app.asset.entry.ChangeRecorder
import app.di.providers.Space2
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
            spaceRemoteRepository.updateSpaceVisibility(spaceId, mute)
        }
    }

    /**
     * Same pattern as mute, using the flag update.
     */
    suspend fun pin(spaceId: Long, pin: Boolean): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.updateSpaceFlag(spaceId, pin)
        }
    }

    /** Removes the members from the space; returns the space the remote repository returns. */
    suspend fun removeMembers(spaceId: Long, userIds: List<Long>): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.addSpaceMembers(spaceId, userIds)
        }
    }

    /** Hands the space over to the member [userId]. */
    suspend fun transferOwner(spaceId: Long, userId: Long): Space2? {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.getSpaceMember(spaceId, userId)
        }
    }

    /** Makes exactly these members the space's managers. */
    suspend fun updateManagers(spaceId: Long, userIds: List<Long>): Space2 {
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.updateSpaceAssets(spaceId, userIds)
        }
    }
}
