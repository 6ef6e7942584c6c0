/*
 * Runs the SMS-code step of login through AuthViewModel: it sends codes, shows the resend
 * countdown on the send button and reports errors. Building an instance subscribes to the send,
 * countdown and login results. It then either resumes a countdown or sends a first code. Each
 * success stores the send time and the full number in the session cache, so a new instance for the
 * same number skips the automatic send for 60 seconds.
 */
package app.auth.login

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.common.result.Result
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.Logger2
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.HumanNotifyer
import androidx.lifecycle.LifecycleOwner
import app.util.ToastUtils

class SmsCodeHelper(
        private val context: Context,
        private val view: View,
        private val lifecycleOwner: LifecycleOwner,
        private val authViewModel: AuthViewModel,
        private val countryCode: String,
        private val phoneNum: String,
        private val scene: Int
) {

    private val editSms: EditText = view.findViewById(R.id.input_sms)
    private val sendButton: TextView = view.findViewById(R.id.tv_send_sms)
    private var dialog: Dialog? = null

    init {
        authViewModel.authResult.observe(lifecycleOwner) { r -> onSendResult(r) }
        authViewModel.countDown.observe(lifecycleOwner) { i -> onCountdownTick(i) }
        authViewModel.loginResult.observe(lifecycleOwner) { r -> onAuthResult(r) }

        val mobile = countryCode + phoneNum
        // Elapsed seconds since the stored send. For example, a send 45 s ago gives 45, which is
        // at most 60, so only the countdown restarts.
        val interval = (System.currentTimeMillis() - AppPrefs.getInstance().sessionCache.getLong(PrefKey.SMS_CODE_SENT_AT)) / 1000
        // Resume the running countdown if a code was sent to this number within the last minute
        if (TextUtils.equals(AppPrefs.getInstance().sessionCache.getString(PrefKey.SMS_CODE_MOBILE), mobile) && interval <= 60) {
            authViewModel.startCountDown()
        } else {
            // The button is re-enabled first, and countdown ticks disable it again once the send
            // succeeds.
            resetSendButton()
            authViewModel.sendVerifyCode(countryCode, phoneNum, scene, "")
        }

        sendButton.setOnClickListener { v -> onSendClick(v) }
    }

    private fun onSendClick(view: View) {
        authViewModel.sendVerifyCode(this.countryCode, this.phoneNum, this.scene, "")
    }

    /**
     * Gives the field's current text, so it reflects whatever the user has typed when read.
     */
    val code: CharSequence
        get() = editSms.text

    private fun saveSendRecord() {
        val now = System.currentTimeMillis()
        AppPrefs.getInstance().sessionCache.putLong(PrefKey.SMS_CODE_SENT_AT, now)
        AppPrefs.getInstance().sessionCache.putString(PrefKey.SMS_CODE_MOBILE, countryCode + phoneNum)
        authViewModel.startCountDown()
    }

    private fun onSendResult(r: Result<*>?) {
        if (r == null) {
            return
        }

        if (r.isSuccess) {
            saveSendRecord()
        } else if (r.isFailure) {
            // A failed Result is expected to carry a throwable, because `!!` throws otherwise.
            val error = r.throwable!!
            HumanNotifyer.notifyError(context, error)
        }
    }

    private fun onAuthResult(r: Result<*>?) {
        if (r == null) {
            return
        }

        // A successful login also records a send and restarts the countdown, then closes any held
        // dialog.
        if (r.isSuccess) {
            saveSendRecord()

            dialog?.let { ToastUtils.dismissDialog(it) }
            dialog = null
        } else {
            val error = r.throwable!!
            HumanNotifyer.notifyError(context, error)

            // After a failed login the entered code is cleared so the user can type a new one.
            clearCode()
        }
    }

    private fun resetSendButton() {
        sendButton.isEnabled = true
        sendButton.isClickable = true
        sendButton.setTextColor(context.resources.getColor(R.color.pure_white))
        sendButton.setText(R.string.login_send_sms_verify_code)
    }

    private fun onCountdownTick(i: Int?) {
        if (i == null) {
            return
        }
        Logger2.verbose("lalala", "count down $i")
        if (i > 0) {
            sendButton.isEnabled = false
            sendButton.isClickable = false
            sendButton.setTextColor(context.resources.getColor(R.color.white_disabled))
            // For example, a tick of 42 shows "42 s".
            sendButton.text = String.format("%s s", i)
        } else {
            resetSendButton()
        }
    }

    fun clearCode() {
        editSms.setText(null as CharSequence?)
    }
}
