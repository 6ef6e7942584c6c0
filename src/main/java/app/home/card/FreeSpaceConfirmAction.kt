/*
 * Handles the answer to a free-space confirmation. A yes marks freeing as started through
 * FreeDiskEvents and launches freeSpaceCoroutine with the holder's launcher; a no does nothing.
 */
package app.home.card

import android.content.Context
import app.album.action.FreeDiskInfo
import app.signal.FreeDiskEvents
import app.space.router.SpaceContextHolder
import n.b.z.coroutine.CoroutineHelper

internal class FreeSpaceConfirmAction(
    private val viewModel: HomePageViewModel,
    private val context: Context,
    private val spaceContextWrapper: SpaceContextHolder,
    private val freeDiskInfo: FreeDiskInfo
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            // lateinit property: throws if the launcher was never registered
            val launcher = (spaceContextWrapper as LauncherHolder).launcher
            // Posted before the task starts, so the in-progress state shows at once;
            // freeSpaceCoroutine posts false when it ends.
            FreeDiskEvents.postFreeDisk(true)
            CoroutineHelper.launchTask {
                freeSpaceCoroutine(freeDiskInfo, context, launcher, viewModel)
            }
        }
    }
}
