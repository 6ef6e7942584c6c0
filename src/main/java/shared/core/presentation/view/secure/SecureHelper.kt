package shared.core.presentation.view.secure

import android.app.Activity
import android.app.Application
import app.login.model.ProfileManager
import app.privacy.AppForegroundTracker
import app.space.router.SpaceRouter
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The secure space's session: while it runs, AppForegroundTracker keeps the activities opened in
 * it (the PIN page's back closes them all), and the space stays hidden (access denied) until the
 * PIN page reports the secret PIN set or entered.
 */
object SecureHelper {
    private val accessDenied = BehaviorSubject.createDefault(true)
    private var application: Application? = null

    val accessDeniedObservable: Observable<Boolean>
        get() = accessDenied

    /** Fails when there is no valid user whose secret PIN could open the space. */
    fun start(activity: Activity): Boolean {
        if (ProfileManager.currentUser().isInValid()) {
            return false
        }
        accessDenied.onNext(true)
        AppForegroundTracker.activities.add(activity)
        application = activity.application.also { it.registerActivityLifecycleCallbacks(AppForegroundTracker) }
        SpaceRouter.delegate?.openSecretPassword(activity) { accessDenied.onNext(false) }
        return true
    }

    fun stop() {
        application?.unregisterActivityLifecycleCallbacks(AppForegroundTracker)
        application = null
        AppForegroundTracker.activities.clear()
        accessDenied.onNext(true)
    }
}
