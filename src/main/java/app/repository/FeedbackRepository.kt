/*
 * Loads a user's feedback entries from the backend and turns each one into a FeedbackMessage, with
 * defaults for missing fields and a formatted publish time. One request is sent, starting at
 * cursor 0 and asking for up to 2000 entries. The uid argument is not placed in the request.
 */
package app.repository

import android.os.Build
import app.api.FeedbackApiHolder
import app.config.FeedbackList
import app.config.FeedbackMessage
import app.util.AppContextHolder
import cn.lorriren.network.entity.NFeedbackResult
import cn.lorriren.network.entity.NGetUserFeedbackRequest
import cn.lorriren.network.entity.NGetUserFeedbackResponse
import core.ext.execute
import core.ext.unbox
import java.text.SimpleDateFormat
import java.util.Date

class FeedbackRepository {

    private val feedbackApi = FeedbackApiHolder()

    fun getUserFeedbacks(uid: String): FeedbackList {
        val nFeedbackResponse: NGetUserFeedbackResponse = execute(
            feedbackApi.api.getUserFeedbacks(
                NGetUserFeedbackRequest(
                    feedbackIdCursor = 0L, appKey = "33",
                    count = 2000L,
                    networkType = AppContextHolder.getNetworkType().name,
                    osVersion = Build.VERSION.RELEASE,
                    contact = null
                )
            )
        )
        // data is asserted non-null, so a reply without it throws NullPointerException.
        val nFeedbackResult: NFeedbackResult = nFeedbackResponse.data!!
        // pubDate is read as seconds and multiplied by 1000: "90" becomes 90000 ms. It is then
        // formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone. A missing or
        // unparsable pubDate becomes epoch 0.
        val messages = mutableListOf<FeedbackMessage>()
        // A null feedbacks list yields an empty message list. The id, type and image sizes are
        // unboxed and then narrowed with toInt.
        nFeedbackResult.feedbacks?.forEach { feedback ->
            messages.add(
                FeedbackMessage(
                    feedback.appKey ?: "",
                    feedback.content ?: "",
                    feedback.id.unbox().toInt(),
                    feedback.imageInfo?.imageHeight.unbox().toInt(),
                    feedback.imageInfo?.imageUrl ?: "",
                    feedback.imageInfo?.imageWidth.unbox().toInt(),
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                        Date(
                            (feedback.pubDate?.toLongOrNull() ?: 0L) * 1000
                        )
                    ),
                    feedback.type.unbox().toInt()
                )
            )
        }
        // hasNewMessage is unboxed and returned alongside the messages.
        return FeedbackList(messages, nFeedbackResult.hasNewMessage.unbox())
    }
}
