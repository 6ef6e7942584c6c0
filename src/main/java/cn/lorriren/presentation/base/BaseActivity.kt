/*
 * Base activity that works out which SpaceContext a screen belongs to and reports share-space page
 * entry and exit. onCreate calls a process-wide listener before and after creation and reads the
 * context from the "space_context" intent extra. A missing extra throws in debug mode; otherwise
 * it is reported and logged, except for three named entry activities. getSpaceContext then falls
 * back lazily to SpaceContext.mySpace. spaceComponent and spaceFactory are derived from that
 * context on each access, and a CompositeDisposable is disposed when the activity is destroyed.
 */
package cn.lorriren.presentation.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import androidx.appcompat.app.AppCompatActivity
import app.di.SpaceComponent
import app.di.SpaceComponents
import app.space.SpaceContext
import app.space.router.SpaceContextHolder
import app.space.router.SpaceViewModelFactory
import app.pelvonor.PelvoNorCycleMgr
import app.util.Logger2
import app.prefs.AppPrefs
import app.analytics.Analytics
import app.util.CommonHelpers
import o.g.v.h_2
import io.reactivex.disposables.CompositeDisposable

open class BaseActivity : AppCompatActivity(), SpaceContextHolder {
    companion object {
        /**
         * A single static slot shared by all activities; whichever listener was assigned last
         * receives every callback.
         */
        var activityListener: ActivityLifecycleListener? = null
    }

    private var spaceContext: SpaceContext? = null

    /**
     * Only passed on to onBeforeCreate.
     */
    var autoReport: Boolean = true
    /**
     * When false, both listener callbacks are skipped; it must be set before onCreate runs.
     */
    var listenerEnabled: Boolean = true

    /** What InitGuard reads of an activity once it is created. */
    class ActivityComponent {
        var permissionMissing: Boolean = false
    }

    val activityComponent = ActivityComponent()

    interface ActivityLifecycleListener {
        fun onBeforeCreate(activity: BaseActivity, autoReport: Boolean)
        fun onAfterCreate(activity: BaseActivity)
    }

    override fun getIntent(): Intent {
        val intent = super.getIntent()
        // Each read checks the current intent; when h_2.a returns false, the result of h_2.b is
        // stored with setIntent so later reads return it.
        if (intent != null && !h_2.a(intent)) {
            val npsIntent = h_2.b(intent)
            setIntent(npsIntent)
            return npsIntent
        }
        return intent
    }

    override fun getSpaceContext(): SpaceContext {
        // If onCreate found no extra, or if this is called before onCreate, the first call caches
        // SpaceContext.mySpace.
        if (spaceContext == null) {
            spaceContext =
                SpaceContext.mySpace
        }
        return spaceContext!!
    }

    override fun onBackPressed() {
        // The activity's own back handling runs only when no fragment handled the press.
        if (!CommonHelpers.dispatchBackPress(supportFragmentManager)) {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (listenerEnabled) {
            // Runs before super.onCreate, so the listener sees the activity before the framework
            // creates it.
            activityListener?.onBeforeCreate(this, autoReport)
        }
        super.onCreate(savedInstanceState)
        // Overwrites any cached context; an absent extra yields null, and a value of another type
        // would throw ClassCastException.
        spaceContext = intent.getSerializableExtra("space_context") as SpaceContext?
        if (spaceContext == null) {
            // These three activities are exempt from the missing-context check.
            if (classSimpleName != "MainActivity" &&
                classSimpleName != "DeepLinkActivity" &&
                classSimpleName != "AuthActivity"
            ) {
                val msg =
                    "$classSimpleName has no space context! Please make sure start this activity by activity context, or put a space context manually"
                // In debug mode a missing context crashes at once; otherwise it is reported and
                // logged, and getSpaceContext substitutes mySpace.
                if (AppPrefs.getInstance().isDebugMode) {
                    throw IllegalArgumentException(msg)
                }
                Analytics.report("BaseActivity", "$classSimpleName has no space context!")
                Logger2.error("BaseActivity", "$classSimpleName has no space context!")
            }
        }
        Logger2.debug("BaseActivity", "$classSimpleName" + "onCreate, space context: $spaceContext")
        // Any failure while resolving the context or recording page entry is caught, so creation
        // still goes on.
        try {
            val spaceContext = getSpaceContext()
            if (spaceContext.isShareSpace) {
                // toString() is the page key, and pageLeave in onDestroy passes the same string so
                // the two calls match.
                PelvoNorCycleMgr.pageEnter(spaceContext.spaceId, this.toString())
            }
        } catch (e: Throwable) {
        }

        if (listenerEnabled) {
            activityListener?.onAfterCreate(this)
        }
    }

    /**
     * Subscriptions added here by subclasses are disposed at the start of onDestroy.
     */
    val disposables = CompositeDisposable()

    override fun onDestroy() {
        disposables.dispose()
        Logger2.debug("Activity", "onDestroy:$localClassName")
        try {
            if (getSpaceContext().isShareSpace) {
                PelvoNorCycleMgr.pageLeave(getSpaceContext().spaceId, this.toString())
            }
        } catch (e: Throwable) {
            Logger2.error("Activity", "onDestroy.err:$e")
        }
        // Called last so that disposal and page-leave reporting happen before the framework tears
        // the activity down.
        super.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        Logger2.debug("Activity", "onPause:$localClassName");
    }

    override fun onResume() {
        super.onResume()
        Logger2.debug("Activity", "onResume:$localClassName")
    }

    /**
     * Overridable; changing it changes both the exemption check and the logged messages.
     */
    open val classSimpleName: String
        get() = this::class.java.simpleName

    /**
     * Looked up again on every access, so it follows whatever context getSpaceContext returns at
     * that moment.
     */
    val spaceComponent: SpaceComponent
        get() = SpaceComponents.getSpaceComponent(getSpaceContext())

    /**
     * A new factory is created on every access.
     */
    val spaceFactory: SpaceViewModelFactory
        get() = SpaceViewModelFactory.create(getSpaceContext())

    override fun startActionMode(callback: ActionMode.Callback): ActionMode? {
        return super.startActionMode(callback)
    }

    override fun getContext(): Context {
        return this
    }
}
