package app.space.usecase

import kotlinx.coroutines.CoroutineScope

class EditSpaceUpdateManagersContinuation(
    private val editSpace: EditSpaceUseCase,
    private val spaceId: Long,
    private val managerIds: List<Long>
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Passes the manager id list to updateSpaceManagers and returns that call's result unchanged
        // as the continuation's value.
        return this.editSpace.spaceRemoteRepository.updateSpaceManagers(
            this.spaceId,
            this.managerIds
        )
    }
}
