/*
 * Bundles the invite remote repository and the local space repository for the invite coroutines.
 */
package app.space.usecase

import app.space.repository.InviteRemoteRepository
import app.space.repository.SpaceRepository

class GetInviteSpace(
    val inviteRemoteRepository: InviteRemoteRepository,
    val spaceRepository: SpaceRepository,
)
