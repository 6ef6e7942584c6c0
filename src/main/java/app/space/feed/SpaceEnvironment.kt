/*
 * Gives space routing the presenter's activity as its context and a share-type SpaceContext for
 * the given space id.
 */
package app.space.feed

import android.content.Context
import app.space.SpaceContext
import app.space.router.SpaceContextHolder

internal class SpaceEnvironment(private val owner: InviteToSpacePresenter, private val spaceId: Long): SpaceContextHolder {
    override fun getContext(): Context {
        return owner.getActivity()
    }

    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.ofShare(spaceId)
    }
}
