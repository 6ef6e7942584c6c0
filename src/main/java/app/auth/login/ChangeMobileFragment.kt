/*
 * Screen where the user enters the old phone number before changing it. onActivityCreated builds
 * the view model, the phone-input helper and the validator. A tap on confirm then sends the
 * country code and phone to smsRequestOld. The observed ticketResult goes to onVerifyResult, which
 * resets the button and opens the bind-mobile screen in one of two modes. Country-code results
 * arriving through onActivityResult are forwarded to the same helper.
 */
package app.auth.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.common.result.Result
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton

class ChangeMobileFragment : AbsFragment(), TitleProvider {
    private lateinit var viewModel: AuthViewModel
    private lateinit var confirmButton: LoadingButton
    private lateinit var phoneInput: EditText
    private lateinit var controller: PhoneInputHelper

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)

        confirmButton = requireView().findViewById(R.id.btn_confirm)
        phoneInput = requireView().findViewById(R.id.input_phone_num)

        // Must be created before the validator below, which reads controller.phoneValidator.
        controller = PhoneInputHelper(requireContext(), requireView(), "", "")

        val validator = InputViewValidator(confirmButton)
        validator.attach(activity, phoneInput, controller.phoneValidator, true)

        this.activity?.setTitle(getString(R.string.auth_change_mobile))

        phoneInput.hint = getString(R.string.auth_input_old_phone_num_plz)
        confirmButton.text = getString(R.string.general_next_step)

        val cleaner = InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_phone))
        cleaner.attach(phoneInput)
        confirmButton.setOnClickListener { onConfirmClick(it) }

        // Observing with viewLifecycleOwner ties the subscription to the fragment's view, so
        // results stop arriving once that view is destroyed.
        viewModel.ticketResult.observe(viewLifecycleOwner, { result ->
            onVerifyResult(result)
        })

        Analytics.track("enterOldPhone")
    }

    /**
     * Relies on onActivityCreated having set controller; the helper itself decides whether
     * requestCode and resultCode concern it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller.onCountryCodeResult(requestCode, resultCode, data)
    }

    private fun onVerifyResult(result: Result<String>?) {
        // The button is reset before the null check, so even a null result ends the loading state.
        confirmButton.stopLoading(getString(R.string.general_next_step))
        if (result == null) {
            return
        }
        if (result.isSuccess) {
            /*  修改手机号 跳过验证 直接跳转修改手机号页面*/
            SpaceRouter.delegate?.openBindMobile(this, "change_mobile", false, null, null, result.value)
        } else {
            // On failure the mode is verify_old_mobile, and the entered country code and phone are
            // passed in place of the result value.
            SpaceRouter.delegate?.openBindMobile(
                this,
                "verify_old_mobile",
                false,
                controller.getCountryCode().toString(),
                controller.phone.toString(),
                null
            )
        }
    }

    private fun onConfirmClick(view: View) {
        viewModel.smsRequestOld(
            controller.getCountryCode().toString(),
            controller.phone.toString()
        )
    }

    override val title: CharSequence
        get() = getString(R.string.auth_change_mobile)

    override val hint: CharSequence
        get() = getString(R.string.auth_bind_mobile_hint)

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_mobile
    }
}
