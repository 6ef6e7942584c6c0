/*
 * Applies a name edit to a person through the people manager, then on the main thread either
 * records the confirmation and closes the mark screen or shows the failure message in a toast.
 */
package app.people.ui

import android.widget.TextView
import app.people.People
import app.people.PeopleEdit
import app.util.Logger2
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.people.PeopleMarkActivity
import app.util.CommonHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateMark(
    activity: PeopleMarkActivity,
    request: PeopleEdit.NameEdit,
    person: People,
) {
    val result = activity.spaceComponent.peopleMgr.handleRequest(request)
    Logger2.debug(
        "PeopleMarkActivity",
        "peopleMgr().handleReq.result1" + result.toString() + ", people:" + person.peopleMark
    )
    // All view, toast and finish calls run on Main whichever dispatcher the caller used, and the
    // ok view is enabled in both outcomes.
    withContext(Dispatchers.Main) {
        activity.findViewById<TextView>(R.id.ok).isEnabled = true
        if (result.success) {
            activity.homePageMonitor.report(
                "markPeople",
                "confirm",
                activity.relation
            )
            activity.finish()
        } else {
            CommonHelpers.showToast(activity, "更新人物失败：" + result.message)
        }
    }
}
