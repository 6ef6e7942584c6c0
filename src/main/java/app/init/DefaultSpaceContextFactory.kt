package app.init

import app.prefs.AppPrefs
import app.space.SpaceContextFactory

/** Space contexts belong to the signed-in user (the uid saved at login). */
class DefaultSpaceContextFactory : SpaceContextFactory {
    override fun getUserId(): String = "${AppPrefs.getInstance().getUuid()}"
}
