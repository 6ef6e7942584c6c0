/*
 * Gathers what the invite poster needs and posts it on the view model's LiveData. The space's name
 * goes into qrContent, the current user's nickname into inviteCode, and member avatars into
 * qrBitmaps. Member items come from the space cache, and each is marked outranked by comparing its
 * level with the current user's.
 */
package app.share.space

import android.content.Context
import android.graphics.Bitmap
import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.transfer.avatar.AvatarLoader
import app.space.feed.SpaceMemberItem
import com.bumptech.glide.Glide

class SpaceMembersLoad(private val viewModel: ShareAndInviteViewModel, private val context: Context) {

    suspend fun load() {
        val space = SpaceComponents.getDefaultSpaceComponent().spaces.getSpace(viewModel.spaceContext.spaceId)
        viewModel.qrContent.postValue(space?.name)

        val me = ProfileManager.currentUser()
        val currentMember = viewModel.spaceMember.getSpaceState(me.id)
        val members: MutableList<SpaceMemberItem> = viewModel.spaceMember.getAllSpaces().toList()
                .map {
                    val spaceState = viewModel.spaceMember.getSpaceState(it.userId)
                    // The comparison is strict. With the current user at level 2, a level 1 member
                    // is outranked, but another level 2 member is not.
                    val outranked = currentMember.level > spaceState.level

                    val itemView = SpaceMemberItem(0, it).also { item ->
                        item.isOutranked = outranked
                        if (me.id == it.userId) {
                            item.isCurrentUser = true
                            viewModel.inviteCode.postValue(item.spaceMember?.nickname)
                        }
                    }
                    itemView
                }.toMutableList()

        // Avatars of at most nine members, loaded synchronously
        val list: List<Bitmap> = members.take(9).mapNotNull {
            // Members without a spaceMember are skipped, so fewer than nine avatars may be posted.
            val m = it.spaceMember ?: return@mapNotNull null
            val f = Glide.with(context).asBitmap()
            f.load(AvatarLoader.buildAvatarUrl(m.userId))
            // get() blocks until Glide finishes loading, so this must run off the main thread, and
            // a failed load throws out of load().
            f.submit().get()
        }
        viewModel.qrBitmaps.postValue(list)
    }
}
