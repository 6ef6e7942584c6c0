package app.di.providers

/**
 * A space's invite token (what the invite QR code carries) and when it stops being valid.
 */
data class SpaceToken(
    val token: String,
    val endTime: Long
)
