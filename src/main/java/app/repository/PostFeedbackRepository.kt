package app.repository

import android.os.Build
import app.api.FeedbackApiHolder
import app.util.AppContextHolder
import cn.lorriren.network.entity.NPostUserFeedbackRequest
import core.ext.execute

class PostFeedbackRepository {

    private val feedbackApi = FeedbackApiHolder()

    /**
     * uid and channel are not sent; only the listed fields go into the request.
     */
    fun postUserFeedback(content: String, contact: String, imageUrl: String, channel: String) {
        execute(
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
    }
}
