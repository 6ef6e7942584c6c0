/*
 * Reads spaces from the local repository: a change stream, one space by id, or the list of
 * non-public spaces, with reads moved to Dispatchers.IO.
 */
package app.space.usecase

import app.di.providers.Space2
import app.space.repository.SpaceRepository
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSpaces(private val spaceRepository: SpaceRepository) {
    fun observeSpaceChange(): Observable<Int> {
        return spaceRepository.spaceChange()
    }

    suspend fun getSpace(spaceId: Long): Space2? {
        return withContext(Dispatchers.IO) {
            spaceRepository.getSpace(spaceId)
        }
    }

    suspend fun getSpaces(): List<Space2>? {
        return withContext(Dispatchers.IO) {
            val result = spaceRepository.getSpaces()
            // Public spaces are dropped, so an empty list in gives an empty list out.
            result.filter { !it.isPublic }.toList()
        }
    }
}
