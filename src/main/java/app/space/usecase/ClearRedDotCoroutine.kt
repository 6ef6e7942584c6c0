/*
 * Clears the red dot of one space in the local repository, logging any exception instead of
 * rethrowing it.
 */
package app.space.usecase

import app.util.Logger2

class ClearRedDotCoroutine(private val editSpace: EditSpace,
                           private val spaceId: Long) {
    suspend operator fun invoke() {
        try {
            editSpace.spaceRepository.clearRedDot(spaceId)
        } catch (e: java.lang.Exception) {
            Logger2.error("EditSpace", e)
        }
    }
}
