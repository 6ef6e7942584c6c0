package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class ExitSpaceExitContinuation(
    private val exitSpace: ExitSpaceUseCase,
    private val spaceId: Long
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The local space record is deleted only when the remote check reports admin, and the flag
        // is returned either way.
        val isAdmin: Boolean = this.exitSpace.spaceRemoteRepository.isSpaceAdmin(this.spaceId)
        if (isAdmin) {
            this.exitSpace.spaceRepository.deleteSpaces(listOf(this.spaceId))
        }
        return isAdmin
    }
}
