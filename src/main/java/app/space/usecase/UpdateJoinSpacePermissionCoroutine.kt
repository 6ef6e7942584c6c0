package app.space.usecase

/**
 * The given permission level is passed to updateJoinPermission for this space.
 */
class UpdateJoinSpacePermissionCoroutine(
    private val editSpace: EditSpace,
    private val spaceId: Long,
    private val permissionLevel: Int
) {
    suspend operator fun invoke() = run {
        editSpace.spaceRemoteRepository.updateJoinPermission(spaceId, permissionLevel)
    }
}
