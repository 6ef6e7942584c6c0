/*
 * Suspending helper that looks up the fragment's person and asks the hider to hide it. The lookup
 * and the hide run on the caller's dispatcher, while toasts and finishing the activity switch to
 * Main.
 */
package album.dialog

import app.util.Logger2
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun hidePeople(tagFragment: TagPhotosFragment) {
    val people = tagFragment.getSpaceComponent().peopleQuery.getPeople(tagFragment.peopleId)
    if (people == null) {
        withContext(Dispatchers.Main) {
            Logger2.error("TagPhotosFragment", "hide people == null")
            ToastUtils.show(tagFragment.activity, "人物不存在")
        }
        return
    }
    val res = tagFragment.getSpaceComponent().peopleHider.hidePeople(people)
    withContext(Dispatchers.Main) {
        // A failure shows the result message in a toast; success closes the activity.
        if (res.success.not()) {
            ToastUtils.show(tagFragment.activity, "隐藏人物失败：${res.message}")
        } else {
            tagFragment.activity?.finish()
        }
    }
}
