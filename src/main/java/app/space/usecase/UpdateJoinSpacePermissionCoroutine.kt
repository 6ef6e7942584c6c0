package app.space.usecase

/**
 * The given permission level is passed to updateSpaceLevel for this space.
 */
class UpdateJoinSpacePermissionCoroutine(
    private val editSpace: EditSpace,
    private val spaceId: Long,
    private val permissionLevel: Int
) {
    suspend operator fun invoke() = run {
        editSpace.spaceRemoteRepository.updateSpaceLevel(spaceId, permissionLevel)
    }
}
