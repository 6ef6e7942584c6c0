/*
 * Updates a space's nickname off the main thread, then triggers a sync and posts the new nickname
 * as the settings subtitle.
 */
package app.space.feed

import app.di.providers.Space2
import app.space.usecase.EditSpaceUpdateNicknameContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateNicknameCoroutine(private val viewModel: SpaceSettingViewModel, private val spaceId: Long, private val nickname: String) {
    suspend fun run() {
        var space: Space2? = null
        space = try {
            withContext(Dispatchers.IO, EditSpaceUpdateNicknameContinuation(viewModel.editSpace, spaceId, nickname)) as Space2
        } catch (e: Exception) {
            return
        }
        try {
            viewModel.syncTrigger.manager.triggerSync("space $spaceId update nickname")
            viewModel.spaceSubtitle.postValue(space?.nickname)
        } catch (ignore: Exception) {
        }
    }

}
