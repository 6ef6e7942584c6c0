/*
 * Opens the detail page of a newly created space through the router delegate; a null space or
 * delegate does nothing.
 */
package app.dialog

import app.di.providers.Space2
import app.space.router.SpaceRouter

class SpaceContextCallback(private val d : SpaceListFragment) : (Space2?) -> Unit {
    override fun invoke(it: Space2?) {
        it?.run {
            SpaceRouter.delegate?.openDetail(SpaceContextWrapper(d, this))
        }
    }
}
