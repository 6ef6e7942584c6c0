/*
 * Hides one person through the space's peopleHider. On failure it logs the result and shows a
 * toast with its message on the main thread; success shows nothing.
 */
package app.people.ui

import app.people.People
import app.util.Logger2
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PeoplesFragment.hidePeople(p: People) {
    val rst = spaceComponent.peopleHider.hidePeople(p)
    if (!rst.success) {
        Logger2.error("PeoplesFragment", "hidePeople:$rst")
        withContext(Dispatchers.Main) {
            ToastUtils.show(activity, "隐藏人物失败：${rst.message}")
        }
    }
}
