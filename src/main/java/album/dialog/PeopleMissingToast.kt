package album.dialog

import app.util.Logger2
import i.y.c0

class PeopleMissingToast(val fragment: TagPhotosFragment) {
    fun run() {
        // Logs and toasts only; the activity is left open.
        Logger2.error("TagPhotosFragment", "hide people == null")
        c0.b(fragment.getActivity(), "人物不存在")
    }
}
