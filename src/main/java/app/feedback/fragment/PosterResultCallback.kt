package app.feedback.fragment

import app.feedback.api.ApiRequest
import app.feedback.api.model.UploadResult
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment

/**
 * Maps an API response to MessagePosterFragment.UploadCallback: both an error and a null result go
 * to onError().
 */
class PosterResultCallback constructor(private val listener: MessagePosterFragment.UploadCallback) : ApiRequest.ApiCallback<Any?>() {

    override fun onError(error: Throwable, message: String) {
        listener.onError()
    }

    override fun onSuccess(data: Any?) {
        // A non-null value that is not an UploadResult throws a ClassCastException here.
        val uploadResult = data as UploadResult?
        if (uploadResult != null) {
            listener.onComplete(uploadResult)
        } else {
            listener.onError()
        }
    }
}
