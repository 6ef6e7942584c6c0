package app.ui.syncstate

import android.content.Intent
import app.lifecycle.monitor.ActivityTracker
import app.space.router.SpaceRouter
import cn.lorriren.lite.App
import cn.lorriren.lite.MainActivity
import kotlin.system.exitProcess

class RestartAppTask {
    // Hands the current activity to the router, or starts MainActivity when none is open,
    // then finishes every activity and ends the process.
    fun run(): Nothing {
        val curActivity = ActivityTracker.getCurrentActivity()
        if (curActivity != null) {
            // With an activity open, restart is routed through SpaceRouter's delegate; if that
            // delegate is null, no new screen is started.
            SpaceRouter.delegate?.openMain(curActivity, false)
        } else {
            val intent = Intent(App.getInstance(), MainActivity::class.java)
            // NEW_TASK is required because startActivity is called from the application context,
            // not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.getInstance().startActivity(intent)
        }
        ActivityTracker.finishAllActivities()
        // Exit code 0 ends the process after all activities are finished.
        exitProcess(0)
    }
}
