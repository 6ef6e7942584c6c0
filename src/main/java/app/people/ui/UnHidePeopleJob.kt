/*
 * Sends an AutoStatusEdit for the person's mark, which must be non-null, and shows a failure toast
 * on the main dispatcher.
 */
package app.people.ui

import app.people.PeopleEdit
import app.people.People
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UnHidePeopleJob (val people: People, val fragment: HiddenPeoplesFragment)  {
    suspend fun run() {
        val peopleMark = people!!.peopleMark
        val ret = fragment.spaceComponent.peopleMgr.handleRequest(PeopleEdit.AutoStatusEdit(peopleMark!!))
        if (!ret.success) {
            withContext(Dispatchers.Main) {
                ToastUtils.showToast(fragment.activity, "取消隐藏人物失败：" + ret.message)
            }
        }
    }
}
