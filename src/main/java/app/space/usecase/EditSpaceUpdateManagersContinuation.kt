package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class EditSpaceUpdateManagersContinuation(
    private val editSpace: EditSpaceUseCase,
    private val spaceId: Long,
    private val managerIds: List<Long>
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Passes the manager id list to updateSpaceAssets and returns that call's result unchanged
        // as the continuation's value.
        return this.editSpace.spaceRemoteRepository.updateSpaceAssets(
            this.spaceId,
            this.managerIds
        )
    }
}
