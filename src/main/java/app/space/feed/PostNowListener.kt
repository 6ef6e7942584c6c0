package app.space.feed

import android.content.DialogInterface
import app.util.ToastUtils

/**
 * "立即发布" in the mobile-data dialog: queues the post with mobile data allowed and closes the
 * compose page, as a post over Wi-Fi does.
 */
class PostNowListener(private val fragment: PostFeedFragment, private val caption: String) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.viewModel.shareAssets(fragment.fromSpaceContext, fragment.adapter.getAssets(), caption, true)
        ToastUtils.show(fragment.context, "发布中...")
        fragment.activity?.finish()
    }
}
