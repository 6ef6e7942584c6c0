/*
 * Mutes or unmutes a space through the view model's editor, then requests a sync tagged with the
 * space id. It reports the outcome to the callback on the main dispatcher.
 */
package app.space.feed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MuteSpaceCoroutine(private val viewModel: SpaceListViewModel, private val spaceId: Long, private val muted: Boolean, private val callback: (Boolean) -> Unit) {
    suspend fun execute() {
        var success = true
        try {
            viewModel.spaceEditor.mute(spaceId, muted)
            viewModel.syncTrigger.manager.triggerSync("space $spaceId mute")
        } catch (e: Exception) {
            // An exception from either mute or the sync request gives false.
            success = false
        }
        withContext(Dispatchers.Main) {
            callback(success)
        }
    }
}
