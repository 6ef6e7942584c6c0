/*
 * Passes an exception to the fragment's toast listener, with no message text.
 */
package app.effect.preview

/**
 * 对异常进行响应。
 */
internal fun EffectImagePreviewFragment.reportError(e: Exception) {
    toastListener.onResult(e, null)
}
