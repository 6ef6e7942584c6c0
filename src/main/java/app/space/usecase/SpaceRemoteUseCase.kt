package app.space.usecase

import app.space.repository.SpaceRemoteRepository

/**
 * Wraps SpaceRemoteRepository (exposed as is) and has no methods of its own.
 */
class SpaceRemoteUseCase(val spaceRemoteRepository: SpaceRemoteRepository)
