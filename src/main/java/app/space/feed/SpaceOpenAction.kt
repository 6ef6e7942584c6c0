/*
 * Opens a space's detail page through the router's delegate. It does nothing when no delegate is
 * set.
 */
package app.space.feed

import app.space.router.SpaceRouter

class SpaceOpenAction(private val host: InviteToSpacePresenter) :
    (Long) -> Unit {
    override fun invoke(spaceId: Long) {
        val context = SpaceIdContext(host, spaceId)
        val detailPager = SpaceRouter.delegate
        detailPager ?: return
        detailPager.openDetail(context)
    }
}
