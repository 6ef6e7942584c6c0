/*
 * Handles a logout confirmation. Invoking LogoutAction with a dialog and a button index logs
 * analytics and calls deleteAccount on the current space's auth-delete use case. After a 300 ms
 * delay it passes the result to ToggleCallback on the main thread, and any error becomes a toast.
 * The companion's performLogout tears the session down in a fixed order and ends the process. Its
 * private helpers act as the success and error callbacks of that stream.
 */
package app.checkin.ui

import android.content.DialogInterface
import android.content.Intent
import app.di.SpaceComponents
import n.b.a0.frontier.FrontierManager
import app.network2.GenericRequestBuilder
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
import app.util.CommonHelpers
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

internal class LogoutAction(private val fragment: SettingsFragment) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Analytics.log("logout", "confirm")
        // Called before fragment.spaceContext is read for the component lookup, the same order
        // performLogout uses.
        fragment.prepareSpaceContext()

        // subscribeOn puts the subscription, and so the deleteAccount call, on the io scheduler.
        // The delay runs on RxJava's default computation scheduler. observeOn then moves flatMap
        // and both subscriber callbacks to the main thread, so showLogoutError can show toasts.
        SpaceComponents.getSpaceComponent(fragment.spaceContext)
            .getAuthDeleteUseCase()
            .deleteAccount()
            .doOnNext(::logSuccess)
            .delay(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(ToggleCallback(fragment))
            .subscribeOn(AppSchedulers.io())
            .subscribe(
            NoOpBooleanConsumer.INSTANCE,
                {
                    showLogoutError(fragment, it)
                }
            )
    }

    companion object {

        @JvmStatic
        fun performLogout(fragment: SettingsFragment, b: Boolean) {
            fragment.prepareSpaceContext()

            // spaceContext is read before releaseAllSpaceComponents so that the switch-signal write
            // reaches that space's component.
            val spaceContext = fragment.spaceContext
            AppContextHolder.getAppContext().stopService(Intent(AppContextHolder.getAppContext(), TransmittingService::class.java))
            GenericRequestBuilder.setPassportHeaders(emptyMap<String, String>())
            ProfileManager.logout()

            SpaceComponents.getSpaceComponent(spaceContext).getSwitchSignal().setState(false)
            ScreenStateSignal.SingletonHolder.INSTANCE.setState(false)

            SpaceComponents.releaseAllSpaceComponents()

            FrontierManager.stop()
            ActivityTracker.finishAllActivities()
            SpaceRouter.delegate?.openMain(AppContextHolder.getAppContext(), false)
            // exitProcess ends the process, so openMain is the last call that takes effect and
            // nothing after this line runs.
            exitProcess(0)
        }

        private fun logSuccess(b: Boolean) {
            Logger2.debug("Auth", "logout success")
        }

        private fun showLogoutError(fragment: SettingsFragment, throwable: Throwable) {
            throwable.printStackTrace()

            // An ApiException supplies its humanMsg for the toast; any other throwable shows its
            // raw message.
            if (throwable is ApiException) {
                CommonHelpers.showToast(fragment.context, throwable.humanMsg)
            } else {
                CommonHelpers.showToast(fragment.context, throwable.message)
            }

            Logger2.error("Auth", "auth delete fail:$throwable")
        }
    }
}
