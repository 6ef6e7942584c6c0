package app.startup

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.ui.privacy.PrivacyCancelListener
import app.ui.privacy.PrivacyConfirmListener
import cn.lorriren.lite.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Shows the personal-information protection guide on the UI thread. Agreeing records the guide as
 * shown and resumes the start sequence; declining tells the user consent is needed and closes the
 * activity, so the sequence never goes on without consent.
 */
class AuthorityRunnable(
    private val activity: Activity,
    private val continuation: Continuation<Unit>
) : Runnable {

    override fun run() {
        if (activity.isFinishing) {
            return
        }
        val confirm = PrivacyConfirmListener { continuation.resume(Unit) }
        val cancel = PrivacyCancelListener(activity) { activity.finish() }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_guide_title)
            .setMessage(
                HtmlCompat.fromHtml(
                    activity.getString(
                        R.string.privacy_guide_message,
                        WebUrl.USER_POLICY_TEMPLATE.url,
                        WebUrl.PRIVACY_POLICY_TEMPLATE.url
                    ),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            .setPositiveButton(R.string.privacy_guide_agree) { d, which -> confirm(d, which) }
            .setNegativeButton(R.string.privacy_guide_disagree) { d, which -> cancel(d, which) }
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }
}
