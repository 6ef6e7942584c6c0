package app.config

/**
 * One message of the feedback chat. [type] 0 is the service's reply, anything else the user's own
 * post; [title] is the formatted send time shown above the bubble; an empty [imageUrl] means no
 * picture.
 */
data class FeedbackMessage(
    val appKey: String,
    val content: String,
    val id: Int,
    val imageHeight: Int,
    val imageUrl: String,
    val imageWidth: Int,
    val title: String,
    val type: Int
)
