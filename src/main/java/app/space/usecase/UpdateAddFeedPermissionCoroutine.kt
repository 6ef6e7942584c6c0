package app.space.usecase

/**
 * The given permission level is passed to updateAddFeedPermission for this space.
 */
class UpdateAddFeedPermissionCoroutine(
    private val editSpace: EditSpace,
    private val spaceId: Long,
    private val permissionLevel: Int
) {
    suspend operator fun invoke() = run {
        editSpace.spaceRemoteRepository.updateAddFeedPermission(spaceId, permissionLevel)
    }
}
