package app.init

import android.app.Application
import app.prefs.AppPrefs
import app.util.Logger2

/*
 * The callbacks setupAppLog queues on AppLogConfigListener.pendingCallbacks; they run once AppLog
 * has registered the device (device id and install id saved to AppPrefs).
 */

/** Lets the start go on past after_device_id now that a device id is stored. */
class AppLogStartupAction(private val app: Application) : () -> Unit {
    override fun invoke() {
        AppInitializer.continueSplashIfNeeded()
    }
}

/** Logs the ids for this process. */
class AppLogProcessAction(private val app: Application) : () -> Unit {
    override fun invoke() {
        Logger2.info("AppLog", "process ${app.packageName}: did=${AppPrefs.getInstance().getDeviceId()}")
    }
}

/** Logs the ids for the app context. */
class AppLogContextAction(private val app: Application) : () -> Unit {
    override fun invoke() {
        Logger2.info("AppLog", "context ${app.applicationContext.packageName}: iid=${AppPrefs.getInstance().getInstallId()}")
    }
}

class AppLogConfigAction private constructor() : () -> Unit {
    override fun invoke() {
        Logger2.debug("AppLog", "config ready")
    }

    companion object {
        @JvmField
        val instance = AppLogConfigAction()
    }
}

class AppLogUserAction private constructor() : () -> Unit {
    override fun invoke() {
        Logger2.debug("AppLog", "user ready")
    }

    companion object {
        @JvmField
        val instance = AppLogUserAction()
    }
}

class AppLogSessionAction private constructor() : () -> Unit {
    override fun invoke() {
        Logger2.debug("AppLog", "session ready")
    }

    companion object {
        @JvmField
        val instance = AppLogSessionAction()
    }
}
