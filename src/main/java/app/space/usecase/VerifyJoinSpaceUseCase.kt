package app.space.usecase

import app.space.repository.SpaceRemoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VerifyJoinSpaceUseCase(
    private val spaceRemoteRepository: SpaceRemoteRepository
) {

    suspend fun verify(spaceId: Long, id: Long, isApproved: Boolean): Boolean {
        // Runs the remote approval or rejection on the IO dispatcher so callers may suspend from the
        // main thread.
        return withContext(Dispatchers.IO) {
            spaceRemoteRepository.verifyJoinApplication(spaceId, id, isApproved)
        }
    }
}
