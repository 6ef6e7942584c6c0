/*
 * Manages the country code, phone number and SMS-code fields of the bind or change phone form,
 * exposing three validator lambdas that read the current field text. It requests SMS codes through
 * AuthViewModel and reacts to that model's sendSmsResult and countDown LiveData. A successful send
 * stores the send time and full number in the session cache and starts the countdown; while the
 * countdown is above zero the send button shows seconds and sendSmsValidator returns false.
 * Observers are registered in init against the given lifecycleOwner, so construction must follow
 * view and view-model setup.
 */
package app.auth.login

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.HumanNotifyer
import app.space.router.SpaceRouter
import app.common.result.Result
import app.util.Logger2
import app.prefs.AppPrefs
import app.prefs.PrefKey

class SmsInputController(
    private val context: Context,
    private val pageType: String,
    view: View,
    private val lifecycleOwner: LifecycleOwner,
    private val authViewModel: AuthViewModel,
    private val ticket: String?
) {
    val tvCountryCodeNew: TextView = view.findViewById(R.id.tv_country_code)
    val editPhoneNew: EditText = view.findViewById(R.id.input_phone_num)
    val editSms: EditText = view.findViewById(R.id.input_sms)
    val tvSendSms: TextView = view.findViewById(R.id.tv_send_sms)
    /**
     * Set only by onCountdown and read only by sendSmsValidator, so the click handler itself does
     * not check it.
     */
    var sendSmsEnabled = true
    /**
     * Ignores its argument and reads the fields directly: "+86" needs at least 11 characters, so a
     * 10-digit number fails, while any other code needs 2.
     */
    val phoneValidator: (CharSequence?) -> Boolean = {
        if (getCountryCode() == "+86") getPhone().length>= 11
        else getPhone().length>= 2
    }
    /**
     * Exactly 4 characters pass; 3 or 5 fail.
     */
    val smsCodeValidator: (CharSequence?) -> Boolean = {
        getSmsCode().length== 4
    }
    val sendSmsValidator: (CharSequence?) -> Boolean = {
        if (getCountryCode() == "+86") getPhone().length>= 11 && sendSmsEnabled
        else getPhone().length>= 2 && sendSmsEnabled
    }

    init {
        authViewModel.sendSmsResult.observe(lifecycleOwner) { onSmsResult(this, it) }
        authViewModel.countDown.observe(lifecycleOwner) { onCountdown(this, it) }
        tvCountryCodeNew.setOnClickListener { onCountryCodeClick(this, it) }
        // Default code that the validators' "+86" branch matches.
        tvCountryCodeNew.text = "+86"
        tvSendSms.setOnClickListener { onSendSmsClick(this, it) }
        tvSendSms.text = "点击获取"
    }

    companion object {

        fun onCountryCodeClick(ctx: SmsInputController, view: View) {
            SpaceRouter.openSolmeLio(ctx.context, 1000)
        }

        /**
         * Null results are ignored; the stored mobile is the trimmed code joined to the trimmed
         * number, for example "+86" followed by the digits.
         */
        fun onSmsResult(ctx: SmsInputController, result: Result<*>?) {
            if (result == null) {
                return
            }
            if (result.isSuccess) {
                AppPrefs.getInstance().sessionCache
                    .putLong(PrefKey.SMS_CODE_SENT_AT, System.currentTimeMillis())
                AppPrefs.getInstance().sessionCache.putString(
                    PrefKey.SMS_CODE_MOBILE,
                    ctx.tvCountryCodeNew.text.trim().toString() + ctx.editPhoneNew.text.trim()
                )
                ctx.authViewModel.startCountDown()
            } else if (result.isFailure) {
                HumanNotifyer.notifyError(ctx.context, result.throwable!!)
            }
        }

        fun onCountdown(ctx: SmsInputController, nSec: Int?) {
            if (nSec == null) {
                return
            }

            Logger2.debug("lalala", "count down $nSec")

            // A count of zero or below re-enables sending and shows the resend label.
            if (nSec!! > 0) {
                ctx.sendSmsEnabled = false
                ctx.tvSendSms.text = "$nSec s"
            } else {
                ctx.sendSmsEnabled = true
                ctx.tvSendSms.text = ctx.context.getString(R.string.auth_resend)
            }
        }

        fun onSendSmsClick(ctx: SmsInputController, view: View) {
            if (ctx.pageType == "bind_mobile") {
                // bind_mobile requests type 4; every other page type requests type 3.
                ctx.requestSms(4)
            } else {
                ctx.requestSms(3)
            }
        }
    }

    /**
     * Returns the EditText's live Editable, so the value follows later edits unless copied with
     * toString.
     */
    fun getSmsCode(): CharSequence {
        return editSms.text
    }

    fun getPhone(): CharSequence {
        return editPhoneNew.text
    }

    fun requestSms(type: Int) {
        authViewModel.sendSms(getCountryCode().toString(), getPhone().toString(), type, ticket ?: "")
    }

    fun getCountryCode(): CharSequence {
        return tvCountryCodeNew.text
    }
}
