/*
 * Dismisses the fragment's loading dialog when image work ends.
 */
package app.effect.preview

import app.util.ToastUtils

/**
 * 结束 loading。
 */
internal fun EffectImagePreviewFragment.cleanupLoading() {
    ToastUtils.dismissDialog(loadingDialog)
}
