/*
 * Saves a space's add-feed permission, asks the sync manager to sync with a text describing the
 * change, and posts canExit true on success or false on any exception.
 */
package app.space.feed

suspend fun updateAddFeedPermission(viewModel: SpaceSettingViewModel, spaceId: Long, permission: Int) {
    try {
        viewModel.editSpace.updateSpaceAddFeedPermission(spaceId, permission)
        // For spaceId 42 and permission 1 this is "space 42 update permission : 1".
        val spaceChangeSequence: String = "space " + spaceId + " update permission : " + permission;
        viewModel.syncTrigger.manager.triggerSync(spaceChangeSequence);
        viewModel.canExit.postValue(true)
    } catch (e: Exception) {
        viewModel.canExit.postValue(false)
    }
}
