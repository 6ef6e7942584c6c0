package app.util

/**
 * The outcome of a people edit; message says why it failed.
 */
data class MarkResult(val success: Boolean, val message: String? = null)
