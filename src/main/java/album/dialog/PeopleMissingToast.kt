/*
 * Logs an error and shows a toast when the requested person cannot be found.
 */
package album.dialog

import app.util.Logger2
import app.util.CommonHelpers

class PeopleMissingToast(val fragment: TagPhotosFragment) {
    fun run() {
        Logger2.error("TagPhotosFragment", "hide people == null")
        CommonHelpers.showToast(fragment.getActivity(), "人物不存在")
    }
}
