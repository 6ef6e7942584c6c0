/*
 * Sends a space's new join permission, triggers a sync and marks syncing as started, or marks it
 * stopped if any step throws.
 */
package app.space.feed

class UpdateJoinPermissionJob(private val viewModel: SpaceSettingViewModel, private val spaceId: Long, private val permission: Int) {

  suspend fun updateJoinPermission() {
    try {
      viewModel.editSpace.updateJoinSpacePermission(spaceId, permission)
      viewModel.syncTrigger.manager.triggerSync("space $spaceId update join space permission : $permission")
      viewModel.isSyncing.postValue(true)
    } catch (e: Exception) {
      viewModel.isSyncing.postValue(false)
    }
  }
}
