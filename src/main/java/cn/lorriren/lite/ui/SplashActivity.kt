/*
 * Shows a non-cancelable consent dialog on first launch, or moves on at once once the guide flag
 * in AppPrefs is set. The dialog's message is HTML built from the two policy URLs, and its buttons
 * are handed to SplashAgreeAction and SplashCancelAction. onDelayedProceed is the one way forward
 * to the main screen: it posts to the main looper, waits 300 ms, then starts the main activity by
 * class name and closes this one.
 */
package cn.lorriren.lite.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.prefs.AppPrefs
import app.startup.WebUrl
import app.ui.SplashAgreeAction
import app.ui.SplashCancelAction
import cn.lorriren.lite.R

/**
 * Splash screen that asks for consent to the personal-information protection guide before the
 * main screen; once the guide was agreed to it goes straight on.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppPrefs.getInstance().isPrivacyDataProtectGuideShowed) {
            // The return is needed so that no dialog is built on top of the navigation already
            // scheduled.
            onDelayedProceed(this)
            return
        }
        val agree = SplashAgreeAction(this)
        val cancel = SplashCancelAction(this)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.privacy_guide_title)
            .setMessage(
                HtmlCompat.fromHtml(
                    getString(
                        R.string.privacy_guide_message,
                        WebUrl.USER_POLICY_TEMPLATE.url,
                        WebUrl.PRIVACY_POLICY_TEMPLATE.url
                    ),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            .setPositiveButton(R.string.privacy_guide_agree) { d, which -> agree(d, which) }
            .setNegativeButton(R.string.privacy_guide_disagree) { d, which -> cancel(d, which) }
            .setCancelable(false)
            .create()
        dialog.show()
        // The message view is looked up after show(), so the dialog's content is in place.
        // LinkMovementMethod is what makes the links in the HTML message respond to taps. If the
        // view is not found, the ?. skips this step.
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        /**
         * Pause in milliseconds between the post and the start of the main screen.
         */
        private const val SPLASH_DELAY_MS = 300L

        /** Opens the main screen after a short pause and closes the splash screen. */
        @JvmStatic
        fun onDelayedProceed(activity: SplashActivity) {
            // Posting to the main looper's Handler runs the start on the UI thread, whichever
            // thread calls this.
            Handler(Looper.getMainLooper()).postDelayed({
                // If the splash screen was closed or left during the 300 ms wait, the main screen
                // is not started.
                if (!activity.isFinishing) {
                    activity.startActivity(Intent().setClassName(activity, "cn.lorriren.lite.MainActivity"))
                    activity.finish()
                }
            }, SPLASH_DELAY_MS)
        }
    }
}
