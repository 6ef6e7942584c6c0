package app.feedback.fragment

import app.feedback.api.ApiRequest
import app.feedback.api.model.UploadResult
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment

/**
 * Maps an API response to MessagePosterFragment.Callback: both an error and a null result go to
 * prepare().
 */
class PosterResultCallback constructor(private val listener: MessagePosterFragment.Callback) : ApiRequest.ApiCallback<Any?>() {

    override fun onError(error: Throwable, message: String) {
        listener.prepare()
    }

    override fun onSuccess(data: Any?) {
        // A non-null value that is not an UploadResult throws a ClassCastException here.
        val uploadResult = data as UploadResult?
        if (uploadResult != null) {
            listener.onUploaded(uploadResult)
        } else {
            listener.prepare()
        }
    }
}
