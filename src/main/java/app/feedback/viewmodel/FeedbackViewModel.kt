package app.feedback.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.FeedbackApiHolder
import app.common.result.Result
import app.config.Feedback
import app.config.FeedbackMessage
import app.login.model.ProfileManager
import app.repository.FeedbackRepository
import app.repository.PostFeedbackRepository
import cn.lorriren.network.entity.NGetCommonFeedbackRequest
import core.ext.execute
import n.b.z.coroutine.CoroutineHelper

/**
 * Loads the two feedback tabs off the main thread: the FAQ categories (faqResult) and the user's
 * feedback conversation (messageResult). A failure arrives as a failed Result.
 */
class FeedbackViewModel : ViewModel() {
    val faqResult = MutableLiveData<Result<List<Feedback>>>()
    val messageResult = MutableLiveData<Result<List<FeedbackMessage>>>()
    val submitResult = MutableLiveData<Result<Boolean>>()

    /** The FAQ tree's categories; each holds its questions as children. */
    fun loadFaqs() {
        CoroutineHelper.launchTask {
            faqResult.postValue(try {
                val root = execute(FeedbackApiHolder().api.getCommonFeedback(NGetCommonFeedbackRequest("33"))).data!!
                Result(Feedback.fromCommonFeedback(root).children)
            } catch (e: Exception) {
                Result(e)
            })
        }
    }

    /** Posts a feedback (with the uploaded picture's URL, or "") and answers in submitResult. */
    fun submit(contact: String?, content: String, imageUrl: String) {
        CoroutineHelper.launchTask {
            submitResult.postValue(try {
                PostFeedbackRepository().postUserFeedback(content, contact ?: "", imageUrl, "")
                Result(true)
            } catch (e: Exception) {
                Result(e)
            })
        }
    }

    /** Posts a feedback whose picture has been uploaded to [imageUrl]. */
    fun submitPoster(contact: String?, content: String, imageUrl: String) = submit(contact, content, imageUrl)

    fun loadMessages() {
        CoroutineHelper.launchTask {
            messageResult.postValue(try {
                Result(FeedbackRepository().getUserFeedbacks(ProfileManager.getProfile().id.toString()).feedbackMsg)
            } catch (e: Exception) {
                Result(e)
            })
        }
    }
}
