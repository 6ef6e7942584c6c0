/*
 * Gives router code the presenter's activity as its Context and a share-type SpaceContext built
 * directly from a raw space id.
 */
package app.space.feed

import android.content.Context
import app.space.SpaceContext
import app.space.router.SpaceContextHolder

class SpaceIdContext(
    private val host: InviteToSpacePresenter,
    private val spaceId: Long,
) : SpaceContextHolder {
    override fun getContext(): Context {
        return host.activity
    }

    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.ofShare(spaceId)
    }
}
