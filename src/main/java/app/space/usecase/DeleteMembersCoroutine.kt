package app.space.usecase

class DeleteMembersCoroutine(private val editSpace: EditSpace,
                             private val spaceId: Long,
                             private val memberIds: List<Long>) {

    /**
     * Calls addSpaceMembers with the given ids, despite the class name.
     */
    suspend operator fun invoke() =
        editSpace.spaceRemoteRepository.addSpaceMembers(spaceId, memberIds)
}
