/*
 * Merges several people into one target by adding each source to the target's mark, then dismisses
 * the dialog and reports the outcome in a toast.
 */
package app.people.ui

import app.people.People
import app.people.PeopleEdit
import app.people.PeopleMark
import app.util.ToastUtils
import app.util.MarkResult
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PeoplesFragment.mergePeople(
    peopleFrom: List<People>,
    peopleTo: People,
    dialog: StandardDialog
) {
    val holder = spaceComponent.peopleSyncHolder
    // A failed step stops the merge; its result is still shown to the user
    val rst = run merge@{
        val existingMark = peopleTo.peopleMark
        val mark = existingMark
            ?: PeopleMark.create(peopleTo, null, null, null)
        // A target without a mark gets a new one, which is stored before any source is added to
        // it.
        if (existingMark == null) {
            val created = holder.peopleMgr.handleRequest(PeopleEdit.CreateEdit(mark))
            if (!created.success) {
                return@merge created
            }
        }
        for (p in peopleFrom) {
            // The add comes before the source's old mark is deleted, so a failed add leaves that
            // person's mark in place; sources handled before a failure stay merged.
            val added = holder.peopleMgr.handleRequest(PeopleEdit.CenterAddEdit(mark, p))
            if (!added.success) {
                return@merge added
            }
            p.peopleMark?.let {
                val deleted = holder.peopleMgr.handleRequest(PeopleEdit.DeleteEdit(it))
                if (!deleted.success) {
                    return@merge deleted
                }
            }
        }
        MarkResult(true)
    }
    // Dismiss and toast run on the main thread, and the dialog closes on success and failure
    // alike.
    withContext(Dispatchers.Main) {
        dialog.dismiss()
        if (!rst.success) {
            ToastUtils.show(activity, "合并人物失败：${rst.message}")
        } else {
            ToastUtils.show(activity, "合并人物成功")
        }
    }
}
