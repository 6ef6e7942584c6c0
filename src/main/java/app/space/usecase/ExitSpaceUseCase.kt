/*
 * Holds the remote and local space repositories for exit-space logic to reach.
 */
package app.space.usecase

import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository

class ExitSpaceUseCase(
    val spaceRemoteRepository: SpaceRemoteRepository,
    val spaceRepository: SpaceRepository
)
