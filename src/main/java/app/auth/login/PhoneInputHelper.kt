/*
 * Manages a country-code label and a phone EditText found inside a given view, prefilling both
 * from the constructor arguments and using +86 when no code is given. Tapping btn_country_code
 * opens a picker with request code 1000, and the host must forward its activity result to
 * onCountryCodeResult.
 */
package app.auth.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.space.router.SpaceRouter
import cn.lorriren.lite.R

/**
 * Code and Number Input Helper
 * - Switch Country Code
 * - EditText
 */
class PhoneInputHelper(val context: Context, view: View, code: String?, phoneNumber: String?) {

    private val tvCountryCode: TextView = view.findViewById(R.id.tv_country_code)
    private val editPhone: EditText = view.findViewById(R.id.input_phone_num)

    // +86 numbers need at least 11 digits, other regions at least 2
    val phoneValidator = { _: CharSequence? ->
        if (getCountryCode() == "+86") {
            phone.length >= 11
        } else {
            phone.length >= 2
        }
    }

    init{
        view.findViewById<View>(R.id.btn_country_code).setOnClickListener(::onCountryCodeClick)
        if (code.isNullOrBlank()) {
            tvCountryCode.text = "+86"
        } else {
            tvCountryCode.text = code
        }
        if (!phoneNumber.isNullOrBlank()) {
            editPhone.setText(phoneNumber)
        }
    }

    fun getCountryCode(): CharSequence {
        return tvCountryCode.text
    }

    val phone: CharSequence
        get() = editPhone.text

    @Suppress("UNUSED_PARAMETER")
    private fun onCountryCodeClick(view: View?) {
        // 1000: request code for picking a country code
        SpaceRouter.openSolmeLio(context, 1000)
    }

    /**
     * Acts only on RESULT_OK with request code 1000 and a non-null country_code extra. Setting the
     * same text again notifies text watchers so they can re-check the number against the new code,
     * and setSelection moves the cursor back to the end.
     */
    fun onCountryCodeResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1000 -> {
                val result = data?.getCharSequenceExtra("country_code")
                if (result != null) {
                    tvCountryCode.text = result
                    val phone = editPhone.text
                    editPhone.setText(phone)
                    editPhone.setSelection(phone.length)
                }
            }
        }
    }
}
