/*
 * Adapts a fragment and a Space2 into a SpaceContextHolder, so router calls get the fragment's
 * current context and a share context for that space.
 */
package app.share.space

import android.content.Context
import app.di.providers.Space2
import app.space.SpaceContext
import app.space.router.SpaceContextHolder

class SpaceContextWrapper(private val fragment: SpaceListFragment2, private val space: Space2) : SpaceContextHolder {
    override fun getContext(): Context? {
        // This is null once the fragment is detached.
        return fragment.context
    }

    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.ofShare(space.spaceId)
    }
}
