package app.repository

import android.os.Build
import app.api.FeedbackApiHolder
import app.util.AppContextHolder
import cn.lorriren.network.entity.NPostUserFeedbackRequest
import core.ext.execute
import network.error.ServerError

class PostFeedbackRepository {

    private val feedbackApi = FeedbackApiHolder()

    /**
     * uid and channel are not sent; only the listed fields go into the request. A refusal (nonzero
     * code) is thrown as a ServerError carrying the server's message.
     */
    fun postUserFeedback(content: String, contact: String, imageUrl: String, channel: String) {
        val response = execute(
            feedbackApi.api.postUserFeedback(
                NPostUserFeedbackRequest(
                    appKey = "33",
                    content = content,
                    imageUrl = imageUrl,
                    reType = null,
                    networkType = AppContextHolder.getNetworkType().name,
                    deviceBrand = Build.BRAND,
                    osVersion = Build.VERSION.RELEASE,
                    contact = contact
                )
            )
        )
        if (response.code != 0) throw ServerError.fromResponse(response)
    }
}
