package app.feedback.fragment

import app.feedback.api.model.UploadResult
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment
import app.util.CommonHelpers

/**
 * Adapts upload results for MessagePosterFragment: a failure shows a toast and a success submits
 * the poster with the image URL.
 */
class PosterUploadCallback constructor(private val fragment: MessagePosterFragment, private val subject: String?, val category: String) : MessagePosterFragment.UploadCallback {

    override fun onError() {
        // onError() is used as the failure path; it only shows an error message.
        CommonHelpers.showToast(fragment.context, "上传图片失败，请重试")
    }

    override fun onComplete(data: UploadResult) {
        fragment.vm.submitPoster(subject, category, data.url)
    }
}
