package app.space.usecase

/**
 * The given permission level is passed to getSpaceByType for this space.
 */
class UpdateAddFeedPermissionCoroutine(
    private val editSpace: EditSpace,
    private val spaceId: Long,
    private val permissionLevel: Int
) {
    suspend operator fun invoke() = run {
        editSpace.spaceRemoteRepository.getSpaceByType(spaceId, permissionLevel)
    }
}
