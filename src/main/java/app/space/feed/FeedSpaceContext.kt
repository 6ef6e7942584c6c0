/*
 * Gives router code the presenter's activity as its Context and a share-type SpaceContext built
 * from the preview's id, so it can act on that space.
 */
package app.space.feed

import android.content.Context
import app.di.providers.SpacePreview
import app.space.SpaceContext
import app.space.router.SpaceContextHolder

class FeedSpaceContext(
    private val host: InviteToSpacePresenter,
    private val spaceRef: SpacePreview,
) : SpaceContextHolder {
    override fun getContext(): Context {
        return host.activity
    }

    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.ofShare(spaceRef.id)
    }
}
