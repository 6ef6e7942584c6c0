/*
 * Handles the text entered in a new-album dialog by building an album owned by the current profile
 * and storing it through the space's add-album use case. The stored album reaches the
 * onAlbumCreated handler on the main thread, and a failure is only logged.
 */
package app.album.action

import android.content.DialogInterface
import app.login.model.ProfileManager
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.SpaceContext.SpaceType
import app.util.Logger2
import cn.lorriren.domain.core.entity.Album
import io.reactivex.android.schedulers.AndroidSchedulers

class CreateAlbumAction(
        val spaceContext: SpaceContext,
        val onAlbumCreated: (album: Album) -> Unit
) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, charSequence: CharSequence) {
        val profile = ProfileManager.currentUser()
        // An invalid profile stops creation before any album is built, so the handler is never
        // called and only an error is logged.
        if (profile.isInValid) {
            Logger2.error("AddMediasToAlbumActions", "create album failed, $profile is invalid!")
            return
        }
        SpaceComponents.getSpaceComponent(spaceContext)
                .getAddAlbumUseCase()
                .addAlbum(
                        // only a privacy space creates its albums as private ones
                        when (spaceContext.spaceType) {
                            SpaceType.PRIVACY -> Album.createByPrivacy(charSequence.toString(), profile.id)
                            else -> Album.create(charSequence.toString(), profile.id)
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAlbumSelected(onAlbumCreated, it) },
                        { Logger2.error("CreateAlbumAction", "create album failed: $it") })
    }

}

/** Hands the newly created album to the caller's album handler. */
fun onAlbumSelected(onAlbumCreated: (album: Album) -> Unit, album: Album) {
    onAlbumCreated(album)
}
