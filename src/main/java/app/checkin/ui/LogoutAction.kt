package app.checkin.ui

import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.di.SpaceComponents
import n.b.a0.frontier.FrontierManager
import app.core.session.SessionManager
import app.space.router.SpaceRouter
import app.lifecycle.monitor.ActivityTracker
import app.signal.ScreenStateSignal
import app.login.model.ProfileManager
import app.util.AppContextHolder
import app.util.Logger2
import app.analytics.Analytics
import app.util.monitor.ApiException
import n.b.z.u.EpSchedulers as AppSchedulers
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import i.y.c0
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

internal class LogoutAction(private val fragment: SettingsFragment) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.log("logout", "confirm")
        fragment.prepareSpaceContext()

        // Logs out, waits 300 ms, and runs ToggleCallback on the main thread. subscribeOn(io)
        // places the logout call itself on the io scheduler.
        SpaceComponents.getSpaceComponent(fragment.spaceContext)
            .authComponent
            .logout()
            .doOnSuccess(::logSuccess)
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(ToggleCallback(fragment))
            .subscribeOn(AppSchedulers.io())
            .subscribe(
            NoOpBooleanConsumer,
                {
                    showLogoutError(fragment, it)
                }
            )
    }

    companion object {

        /**
         * Stops the transfer service, clears the session and profile, disables settings and screen
         * state, releases all space components and resets FrontierManager. It then finishes every
         * activity and ends the process.
         */
        fun performLogout(fragment: SettingsFragment, b: Boolean) {
            fragment.prepareSpaceContext()

            // spaceContext is read before releaseAllSpaceComponents so that the settingStore write
            // reaches that space's component.
            val spaceContext = fragment.spaceContext
            AppContextHolder.appContext.stopService(Intent(AppContextHolder.appContext, TransmittingService::class.java))
            SessionManager.update(emptyList())
            ProfileManager.logout()

            SpaceComponents.getSpaceComponent(spaceContext).settingStore.isEnabled = false
            ScreenStateSignal.instance.state.update(false)

            SpaceComponents.releaseAllSpaceComponents()

            if (FrontierManager.enable) {
                o.g.g.d.d.a(1)
            }
            FrontierManager.enable = false
            FrontierManager.disposables.clear()
            FrontierManager.throttlers.clear()
            ActivityTracker.finishAllActivities()
            // The activity is taken after finishAllActivities; requireActivity throws if the
            // fragment is already detached.
            val f: FragmentActivity = fragment.requireActivity()
            SpaceRouter.delegate?.shareFlag(f, false)
            exitProcess(0)
        }

        private fun logSuccess(b: Boolean) {
            Logger2.debug("Auth", "logout success")
        }

        private fun showLogoutError(fragment: SettingsFragment, throwable: Throwable) {
            throwable.printStackTrace()

            // An ApiException shows humanMsg; any other error shows its raw message.
            if (throwable is ApiException) {
                c0.b(fragment.context, throwable.humanMsg)
            } else {
                c0.b(fragment.context, throwable.message)
            }

            Logger2.error("Auth", "auth delete fail:$throwable")
        }
    }
}
