/*
 * Creates a space on the server after trimming its name, running the blocking remote call on the
 * IO dispatcher.
 */
package app.space.usecase

import app.di.providers.Space2
import app.space.repository.SpaceRemoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateSpace(private val spaceRemoteRepository: SpaceRemoteRepository) {
    suspend fun create(name: String): Space2 {
        name.trim().let {
            // Surrounding spaces do not count toward the 30-character limit.
            if (it.length > 30) {
                throw IllegalArgumentException("长度超过限制")
            }
            return withContext(Dispatchers.IO) { spaceRemoteRepository.createSpace(it) }
        }
    }
}
