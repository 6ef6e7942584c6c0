/*
 * Updates a space's cover on the IO dispatcher and then requests a sync. It records the outcome in
 * the view model's canEdit value.
 */
package app.space.feed

import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateCoverCoroutine(private val viewModel: SpaceSettingViewModel, private val spaceId: Long, private val cover: AssetEntry) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.IO) {
                viewModel.editSpace.updateSpaceCover(cover, spaceId)
            }
            // This runs only after the IO block finishes without throwing.
            viewModel.syncTrigger.manager.triggerSync("space $spaceId update cover")
            viewModel.canEdit.value = true
        } catch (e: Exception) {
            // canEdit turns false if either the cover update or the sync request throws.
            viewModel.canEdit.value = false
        }
    }
}
