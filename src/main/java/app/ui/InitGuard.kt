/*
 * Installed as the shared BaseActivity listener, it makes each activity's creation first wait for
 * a startup stage, and closes an activity after creation when permissions are missing.
 */
package app.ui

import cn.lorriren.presentation.base.BaseActivity
import app.login.AccountInitializer
import app.init.InitScheduler
import app.util.Logger2

object InitGuard : BaseActivity.ActivityLifecycleListener {
    fun register() {
        // The listener is a single slot, so a later assignment replaces this guard.
        BaseActivity.activityListener = this
    }

    override fun onBeforeCreate(activity: BaseActivity, needLogin: Boolean) {
        Logger2.debug("BaseActivityInitGuard", "beforeOnCreate:" + activity.classSimpleName)
        // Screens that need login sync account state and then await the later login stage; all
        // others await only the device-id stage.
        if (needLogin) {
            AccountInitializer.syncAccountState()
            InitScheduler.instance.awaitStage("after_login_before_main_page")
        } else {
            InitScheduler.instance.awaitStage("after_device_id")
        }
        Logger2.debug("BaseActivityInitGuard", "got STAGE_AFTER_LOGIN_BEFORE_MAIN_PAGE")
    }

    override fun onAfterCreate(activity: BaseActivity) {
        Logger2.debug("BaseActivityInitGuard", "afterOnCreate:" + activity.classSimpleName)
        val component = activity.activityComponent
        if (component.permissionMissing) {
            Logger2.debug("BaseActivityInitGuard", "has no permission, go splash")
            activity.finish()
        }
    }
}
