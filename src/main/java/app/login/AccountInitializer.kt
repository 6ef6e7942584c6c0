/*
 * Rebuilds the MY and PRIVACY space contexts from the current profile and sets the screen-state
 * and space switch signals. It then installs lower-cased passport headers on the request builder.
 * Nothing happens while the current user is invalid.
 */
package app.login

import app.di.SpaceComponents
import app.login.model.ProfileManager
import app.network2.GenericRequestBuilder
import app.signal.ScreenStateSignal
import app.space.SpaceContext
import app.login.sync.TokenHeaderStore

/**
 * Initializes account-related state: spaces, space status, custom header parameters.
 */
object AccountInitializer {
    fun syncAccountState() {
        val ua = ProfileManager.currentUser()
        if (ua.isInValid) return
        SpaceContext.mySpace = SpaceContext(SpaceContext.SpaceType.MY,
            "${ua.id}", 0, "")
        val secureSpace = SpaceContext(SpaceContext.SpaceType.PRIVACY,
            "${ua.id}", 0, "")
        SpaceContext.secureSpace = secureSpace
        ScreenStateSignal.SingletonHolder.INSTANCE.setState(true)
        val currentUser = ProfileManager.currentUser()
        // True only when quota strictly exceeds usage. For example, quota 100 with usage 100 gives
        // false.
        val payedSpace = currentUser.quota > currentUser.usage
        SpaceComponents.getDefaultSpaceComponent().switchSignal.setState(payedSpace)
        val customHeaders = TokenHeaderStore.getHeaders("https://openapi.app.example")
        if (customHeaders != null) {
            // Keys are lower-cased. When two keys differ only in case, mapKeys keeps the value of
            // the later entry. With no stored headers, the builder's previous headers stay as they
            // were.
            GenericRequestBuilder.setPassportHeaders(customHeaders.mapKeys { it.key.toLowerCase() })
        }
    }
}
