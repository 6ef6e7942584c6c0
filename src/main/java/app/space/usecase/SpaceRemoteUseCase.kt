package app.space.usecase

import app.space.repository.SpaceRemoteRepository

/**
 * Wraps SpaceRemoteRepository and exposes no methods of its own.
 */
class SpaceRemoteUseCase(private val spaceRemoteRepository: SpaceRemoteRepository)
