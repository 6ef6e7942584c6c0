/*
 * Opens a newly created space's detail page through the router delegate; a null space or unset
 * delegate does nothing.
 */
package app.share.space

import app.di.providers.Space2
import app.space.router.SpaceRouter

class SpaceCreatedAction(private val fragment: SpaceListFragment) : (Space2?) -> Unit {
    override fun invoke(space: Space2?) {
        space ?: return
        SpaceRouter.delegate?.openDetail(SpaceContextWrapper2(fragment, space))
    }
}
