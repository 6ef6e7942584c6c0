/*
 * Pins or unpins a space through the view model's editor, then requests a sync tagged with the
 * space id. It hands success to the callback on the main dispatcher.
 */
package app.space.feed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PinSpaceCoroutine(private val viewModel: SpaceListViewModel, private val spaceId: Long, private val pinned: Boolean, private val callback: (Boolean) -> Unit) {
    suspend fun execute() {
        var success = true
        try {
            viewModel.spaceEditor.pin(spaceId, pinned)
            viewModel.syncTrigger.manager.triggerSync("space $spaceId pin")
        } catch (e: Exception) {
            // A throw from either pin or triggerSync makes the result false.
            success = false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
