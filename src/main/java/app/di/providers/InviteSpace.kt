/*
 * Holds an invite code for one space, its optional token and links, and codeTtl.
 */
package app.di.providers

data class InviteSpace(
    val inviteCode: String,
    val spaceId: Long,
    val token: String?,
    val longUrl: String?,
    val tinyUrl: String?,
    val thumbUrl: String?,
    val h5ShareUrl: String?,
    val codeTtl: Long
)
