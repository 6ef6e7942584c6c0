package app.di.providers

/**
 * What an invite shows of a space before joining it.
 */
data class SpacePreview(
    val id: Long,
    val name: String,
    val owner: String,
    val createdAt: String,
    val membersCount: Long,
    val mediasCount: Long,
    val coverUrl: String?,
    val joined: Boolean
)
