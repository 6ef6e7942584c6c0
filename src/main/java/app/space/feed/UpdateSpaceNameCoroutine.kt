/*
 * Renames a space on the IO dispatcher, triggers a sync and publishes the resulting name to
 * spaceName. Failures are shown to the user as an error notification.
 */
package app.space.feed

import app.util.AppContextHolder
import cn.lorriren.standard.ui.widget.HumanNotifyer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateSpaceNameCoroutine(private val viewModel: SpaceSettingViewModel, private val spaceId: Long, private val newName: String) {
    suspend fun execute() {
        try {
            val space = withContext(Dispatchers.IO) {
                viewModel.editSpace.updateSpaceName(spaceId, newName)
            }
            viewModel.syncTrigger.manager.triggerSync("space $spaceId update name")
            // This takes the name from the space the editor returns, not newName directly.
            viewModel.spaceName.value = space.name
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                // Switching to Main before notifying keeps the notification on the main
                // dispatcher.
                HumanNotifyer.notifyError(AppContextHolder.context, e, false)
            }
        }
    }
}
