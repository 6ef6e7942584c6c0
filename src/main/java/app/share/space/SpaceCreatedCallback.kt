/*
 * Opens the detail page of a newly created space through the router, and skips it when no space
 * was returned.
 */
package app.share.space

import app.di.providers.Space2
import app.space.router.SpaceRouter

class SpaceCreatedCallback(private val fragment: SpaceListFragment2) : (Space2?) -> Unit {
    override fun invoke(space: Space2?) {
        // A null space, or a null router delegate, means nothing opens.
        space ?: return
        val holder = SpaceContextWrapper(fragment, space)
        SpaceRouter.delegate?.openDetail(holder)
    }
}
