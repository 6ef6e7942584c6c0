/*
 * Refreshing the image only shows the fragment's loading dialog.
 */
package app.effect.preview

internal fun EffectImagePreviewFragment.refreshImage() {
    showLoadingDialog()
}
