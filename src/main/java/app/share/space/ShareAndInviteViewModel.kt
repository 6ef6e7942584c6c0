package app.share.space

import android.graphics.Bitmap
import n.b.z.coroutine.CoroutineHelper
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.SpaceViewModel
import i.o.o_2

/**
 * The members and avatars loaded for sharing are published through these observable fields.
 */
class ShareAndInviteViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * Scope created per view model for its background loads.
     */
    val scope = CoroutineHelper.createScope()
    val inviteCode = o_2<String?>()
    val qrContent = o_2<String?>()
    val qrBitmap = o_2<Bitmap?>()
    val qrBitmaps = o_2<List<Bitmap>>()
    val spaceMember = SpaceComponents.getSpaceComponent(spaceContext).spaceMember
}
