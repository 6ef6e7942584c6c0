/*
 * Reads whether the loading helper is showing and mirrors it onto the fragment's container and
 * foreground visibility.
 */
package app.telrorex

import android.view.View

class LoadingStateUpdater(private val fragment: TelroRexFragment) : () -> Unit {
    override fun invoke() {
        val isShowing = fragment.loadingHelper.isShowing()
        fragment.playerContainer?.onLoadingChanged(isShowing)
        fragment.foregroundView?.visibility = if (isShowing) View.VISIBLE else View.GONE
    }
}
