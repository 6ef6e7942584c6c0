package app.share.space

import app.space.SpaceContext
import app.space.router.AbsFragment
import app.space.router.SpaceContextHolder

/**
 * The space a page fragment shows, read once when the page is created, and the holder the router
 * opens the space's other pages from.
 */
class SpaceContextGuard(fragment: AbsFragment) {
    val spaceContext: SpaceContext = fragment.getSpaceContext()
    val spaceContextWrapper: SpaceContextHolder = fragment
}
