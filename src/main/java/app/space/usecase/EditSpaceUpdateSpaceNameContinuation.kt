package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class EditSpaceUpdateSpaceNameContinuation(
    private val editSpace: EditSpace,
    private val spaceId: Long,
    private val spaceName: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Sends spaceName through updateSpaceName and returns that call's result as is.
        return this.editSpace.spaceRemoteRepository.updateSpaceName(
            this.spaceId,
            this.spaceName
        )
    }
}
