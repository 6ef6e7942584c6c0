/*
 * Removes members through the remote repository; unlike EditSpace.removeMembers, it runs on the
 * caller's dispatcher without switching to IO.
 */
package app.space.usecase

class DeleteMembersCoroutine(private val editSpace: EditSpace,
                             private val spaceId: Long,
                             private val memberIds: List<Long>) {

    /**
     * Calls deleteSpaceMembers with the given ids.
     */
    suspend operator fun invoke() =
        editSpace.spaceRemoteRepository.deleteSpaceMembers(spaceId, memberIds)
}
