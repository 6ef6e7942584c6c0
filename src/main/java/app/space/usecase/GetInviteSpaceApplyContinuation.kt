/*
 * Applies an invite code remotely, saves the returned space locally and returns it. If the remote
 * call throws, nothing is saved.
 */
package app.space.usecase

import app.di.providers.Space2
import kotlinx.coroutines.CoroutineScope

class GetInviteSpaceApplyContinuation(
    private val getInviteSpace: GetInviteSpace,
    private val inviteCode: String
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val space: Space2 = this.getInviteSpace.inviteRemoteRepository.applyInviteSpace(this.inviteCode)
        this.getInviteSpace.spaceRepository.saveSpaces(listOf(space))
        return space
    }
}
