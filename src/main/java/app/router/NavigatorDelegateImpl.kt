package app.router

import app.clipboard.NavigatorImpl
import app.space.router.PageRouter

/**
 * What AppInitializer installs as SpaceRouter's delegate: the app's page table, NavigatorImpl.
 */
object NavigatorDelegateImpl {
    @JvmStatic
    val instance: PageRouter
        get() = NavigatorImpl
}
