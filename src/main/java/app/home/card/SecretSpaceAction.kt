/*
 * Callback that logs the "secret" event, then opens the holder's album through the router
 * delegate, skipping that when none is set.
 */
package app.home.card

import app.analytics.Analytics
import app.space.router.SpaceContextHolder
import app.space.router.SpaceRouter

internal class SecretSpaceAction(
    private val spaceContextWrapper: SpaceContextHolder
) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("secret")
        SpaceRouter.delegate?.openAlbum(spaceContextWrapper)
    }
}
