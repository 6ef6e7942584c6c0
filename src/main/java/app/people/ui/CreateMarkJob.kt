/*
 * Sends a create-edit request through the activity's people manager in the caller's coroutine
 * context, then switches to the main dispatcher for all view work. On success it reports a confirm
 * event, returns RESULT_OK with the marked cover's id under "peopleId" and finishes the activity.
 * On failure it shows a toast with the result message appended.
 */
package app.people.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.people.PeopleEdit
import app.people.PeopleMark
import app.util.Logger2
import cn.lorriren.presentation.R
import cn.lorriren.presentation.ui.people.PeopleMarkActivity
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateMarkJob(
    private val activity: PeopleMarkActivity,
    private val editReq: PeopleEdit.CreateEdit,
    private val markedCover: PeopleMark
) {

    suspend fun run() {
        val result = activity.spaceComponent.peopleMgr.handleRequest(editReq)
        Logger2.debug("PeopleMarkActivity", "peopleMgr().handleReq.result" + result)
        // The ok button is re-enabled for both outcomes, so the user can retry after a failed
        // request.
        withContext(Dispatchers.Main) {
            activity.findViewById<TextView>(R.id.ok).setEnabled(true)
            if (result.success) {
                activity.homePageMonitor.report("markPeople", "confirm", activity.relation)
                val resultIntent = Intent()
                // The returned id comes from the constructor's mark, not from the request result.
                resultIntent.putExtra("peopleId", markedCover.id)
                activity.setResult(
                    Activity.RESULT_OK,
                    resultIntent
                )
                activity.finish()
            } else {
                ToastUtils.showToast(activity, "创建人物失败：" + result.message)
            }
        }
    }
}
