/*
 * Reacts to the smart-add toggle by logging an on or off analytics event. It then launches a
 * background task that adds or removes the space's auto-share subject through the activity's view
 * model.
 */
package app.space.feed

import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.lite.ui.space.IntelligentAddPeopleActivity

class SmartAddListener(private val activity: IntelligentAddPeopleActivity) : PeopleAdapter.AutoShareListener {
    override fun onAutoShareChanged(enabled: Boolean, spaceId: Long) {
        if (enabled) {
            Analytics.trackEvent("SmartAdd", "on")
            // The job is built and invoked inside the block, so the view model is read only when
            // the task runs.
            CoroutineHelper.launchTask(block = { AddAutoShareSubjectJob(activity.intelligentAddPeopleVM, spaceId)() })
        } else {
            Analytics.trackEvent("SmartAdd", "off")
            CoroutineHelper.launchTask(block = { RemoveAutoShareSubjectJob(activity.intelligentAddPeopleVM, spaceId)() })
        }
    }
}
