/*
 * One page of feedback messages plus whether more pages follow.
 */
package app.config

class FeedbackList (
    val feedbackMsg: List<FeedbackMessage>,
    val hasMore: Boolean
)
