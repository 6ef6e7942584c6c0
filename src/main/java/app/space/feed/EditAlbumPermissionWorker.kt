/*
 * Decides whether the current user may edit an album and delivers the answer on the main thread.
 * Admins pass at once. Others pass only if the album loads and they created it.
 */
package app.space.feed

import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.util.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EditAlbumPermissionWorker(private val viewModel: AssetAuthorityViewModel, private val albumId: Long, private val callback: (canAccept: Boolean) -> Unit) {
    suspend operator fun invoke() {
        var canAccept = true
        val uid = ProfileManager.getProfile().id

        // Non-admins may only edit albums they created
        if (!SpaceComponents.getSpaceComponent(viewModel.spaceContext).spaceAdminChecker().check(uid).result()) {
            // This check runs only on the non-admin path, just before the repository read.
            AppContextHolder.checkNotMainThread()
            val album = SpaceComponents.getSpaceComponent(viewModel.spaceContext).albumRepository().getAlbum(albumId)
            // A missing album denies editing.
            canAccept = album != null && album.creator == uid
        }

        withContext(Dispatchers.Main) { callback(canAccept) }
    }
}
