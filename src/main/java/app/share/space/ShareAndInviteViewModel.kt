package app.share.space

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import n.b.z.coroutine.CoroutineHelper
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import app.space.feed.SpaceMemberAction
import kotlinx.coroutines.launch

/**
 * The members and avatars loaded for sharing are published through these observable fields.
 */
class ShareAndInviteViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Scope created per view model for its background loads.
     */
    val scope = CoroutineHelper.createScope()
    val inviteCode = MutableLiveData<String?>()
    val qrContent = MutableLiveData<String?>()
    val qrBitmap = MutableLiveData<Bitmap?>()
    val qrBitmaps = MutableLiveData<List<Bitmap>>()
    val spaceMember = SpaceComponents.getSpaceComponent(spaceContext).spaceCache

    /** Loads the space name, the user's nickname and up to nine member avatars for the poster. */
    internal fun loadMembers(pageType: SpaceMemberAction, context: Context) = scope.launch { SpaceMembersLoad(this@ShareAndInviteViewModel, context).load() }

    /** Draws the QR code of [content], [size] pixels wide, into qrBitmap. */
    fun generateQrCode(content: String, size: Int) = scope.launch { ShareInviteQrBitmap(this@ShareAndInviteViewModel, content, size).run() }
}
