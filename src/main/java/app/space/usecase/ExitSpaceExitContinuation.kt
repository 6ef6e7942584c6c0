package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class ExitSpaceExitContinuation(
    private val exitSpace: ExitSpaceUseCase,
    private val spaceId: Long
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // The local space record is deleted only when the remote delete reports success, and the flag
        // is returned either way.
        val deleted: Boolean = this.exitSpace.spaceRemoteRepository.deleteSpace(this.spaceId)
        if (deleted) {
            this.exitSpace.spaceRepository.deleteSpaces(listOf(this.spaceId))
        }
        return deleted
    }
}
