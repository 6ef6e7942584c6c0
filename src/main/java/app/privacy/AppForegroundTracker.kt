/*
 * Singleton activity lifecycle listener that tracks live activities and publishes a Boolean
 * foreground signal. Created activities join the activities set and destroyed ones leave it, while
 * the other lifecycle callbacks do nothing. emitForeground pushes true into the subject and
 * resetAction pushes false. showVerification hands resetAction to the router's secret-password
 * screen as its callback.
 */
package app.privacy

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.lifecycle.monitor.AppEvent as AppUiEvent
import app.space.router.SpaceRouter
import java.util.HashSet
import io.reactivex.disposables.CompositeDisposable as b
import io.reactivex.subjects.BehaviorSubject

object AppForegroundTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Gates both event predicates below, which match only while this is true.
     */
    private var inForeground = false
    val activities = HashSet<Activity>()

    private val eventBus = b()

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so late observers still
     * see the current state.
     */
    private val foregroundSubject = BehaviorSubject.create<Boolean>()

    fun emitForeground() {
        foregroundSubject.onNext(java.lang.Boolean.TRUE)
    }

    private val resetAction = { foregroundSubject.onNext(false) }

    private fun ignoreEvent(appUiEvent: AppUiEvent) {

    }

    private fun showVerification(context: Context, appUiEvent: AppUiEvent) {
        SpaceRouter.delegate?.openSecretPassword(context, resetAction)
    }

    /**
     * True only for the foreground event while inForeground is set.
     */
    private fun isForegroundUiEvent(appUiEvent: AppUiEvent): Boolean {
        return appUiEvent == AppUiEvent.APP_UI_EVENT_FG && inForeground
    }

    private fun isBackgroundUiEvent(appUiEvent: AppUiEvent): Boolean {
        return appUiEvent == AppUiEvent.APP_UI_EVENT_BG && inForeground
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
