package app.init

import android.app.Application
import app.login.AccountInitializer

/**
 * Restores, in a new process, what a signed-in session set up: the user's spaces, the space signal
 * and the passport headers (AccountInitializer.syncAccountState). A signed-out user has none.
 */
class AppReInitializer(app: Application) {
    init {
        AccountInitializer.syncAccountState()
    }
}
