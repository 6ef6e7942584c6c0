/*
 * Reacts to a mark result: on failure it shows a toast with the result's message, and on success
 * it finishes the fragment's activity.
 */
package album.dialog

import app.util.MarkResult
import app.util.CommonHelpers

class PeopleHideResult(val markResult: MarkResult, val fragment: TagPhotosFragment){

    fun run() {
        if (!markResult.success) {
            CommonHelpers.showToast(fragment.getActivity(), "隐藏人物失败：" + markResult.message)
        } else {
            fragment.getActivity()?.finish()
        }
    }

}
