/*
 * Sets or clears a space's mute flag and asks for a sync, then tells onResult on the main thread
 * whether both steps finished.
 */
package app.space.feed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MuteSpaceAction(
    private val viewModel: SpaceSettingViewModel,
    private val spaceId: Long,
    private val mute: Boolean,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun execute() {
        var success = true
        
        try {
            // 设置空间静音状态
            viewModel.editSpace.mute(spaceId, mute)
            
            // 触发同步
            viewModel.syncTrigger.manager.triggerSync("space $spaceId mute")
            
        } catch (e: Exception) {
            // If mute throws, no sync is triggered.
            success = false
        }
        
        // 通知结果
        withContext(Dispatchers.Main) {
            onResult(success)
        }
    }
}
