/*
 * Supplies the router with the child fragment's current context, which is null while detached, and
 * a share SpaceContext for the space's id.
 */
package app.share.space

import android.content.Context
import app.space.SpaceContext
import app.di.providers.Space2
import app.space.router.SpaceContextHolder

class SpaceContextWrapper2(private val fragment: SpaceListFragment, private val space: Space2) : SpaceContextHolder {
    override fun getContext(): Context? {
        return fragment.context
    }

    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.ofShare(space.spaceId)
    }
}
