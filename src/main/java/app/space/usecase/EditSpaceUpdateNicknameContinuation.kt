package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class EditSpaceUpdateNicknameContinuation(
    private val editSpace: EditSpace,
    private val spaceId: Long,
    private val nickname: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Returns whatever updateSpaceNickname yields for this space id and nickname, without further
        // handling.
        return this.editSpace.spaceRemoteRepository.updateSpaceNickname(this.spaceId, this.nickname)
    }
}
