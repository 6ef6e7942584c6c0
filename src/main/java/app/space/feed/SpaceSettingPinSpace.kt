/*
 * Pins or unpins a space through editSpace, turning any exception into false. The outcome is then
 * delivered to onResult on the main dispatcher.
 */
package app.space.feed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SpaceSettingViewModel.pinSpace(
    spaceId: Long,
    pinned: Boolean,
    onResult: (Boolean) -> Unit
) {
    val result = try {
        editSpace.pin(spaceId, pinned)
        log("space $spaceId pin")
        true
    } catch (e: Exception) {
        false
    }

    withContext(Dispatchers.Main) {
        onResult(result)
    }
}
