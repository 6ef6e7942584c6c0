/*
 * Marks one space read in the local repository; any exception is logged under the EditSpace tag,
 * not rethrown.
 */
package app.space.usecase

import app.util.Logger2

class ClearUnreadCoroutine(private val editSpace: EditSpace,
                           private val spaceId: Long) {
    suspend operator fun invoke() {
        try {
            editSpace.spaceRepository.markRead(spaceId)
        } catch (e: Exception) {
            Logger2.error("EditSpace", e)
        }
    }
}
