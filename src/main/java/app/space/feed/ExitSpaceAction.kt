/*
 * Exits a space, deletes its stored state and asks for a sync, then tells onResult on the main
 * thread whether all three steps finished.
 */
package app.space.feed

import app.space.usecase.ExitSpaceExitContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExitSpaceAction(
    private val viewModel: SpaceSettingViewModel,
    private val spaceId: Long,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun execute() {
        var success = true
        
        try {
            // 退出空间
            withContext(Dispatchers.IO, ExitSpaceExitContinuation(viewModel.exitSpace, spaceId))
            
            // 清除空间状态
            viewModel.globalState.deleteStateBySpaceId(spaceId)
            
            // 触发同步
            viewModel.syncTrigger.manager.triggerSync("exit space $spaceId ")
            
        } catch (e: Exception) {
            // An Exception at any step skips the steps after it, so a failed exit neither deletes
            // state nor triggers a sync.
            success = false
        }
        
        // 通知结果
        withContext(Dispatchers.Main) {
            onResult(success)
        }
    }
}
