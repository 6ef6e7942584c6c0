/*
 * Runs the password sign-in screen: it gathers the country code, phone and password, blocks
 * sign-in until the policy checkbox is ticked, and hands the credentials to AuthViewModel. The
 * login outcome comes back through the userProfileData LiveData, and onLoginResult turns it into a
 * button state, an error notice or the next routed page. PhoneInputHelper is shared by the
 * validator, the forgot-password route and the login call, so it must exist before any of them
 * run. Country-code picker results are forwarded to that helper once it has been created.
 */
package app.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.common.result.Result
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.common.startPage
import app.util.ToastUtils.showToast
import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton

class PasswordLoginFragment :
    AbsFragment(),
    TitleProvider {

    private lateinit var viewModel: AuthViewModel
    private lateinit var btnConfirm: LoadingButton
    private lateinit var inputPhone: EditText
    private lateinit var inputPsw: EditText
    private lateinit var countryPhoneHelper: PhoneInputHelper
    private lateinit var checkBox: CheckBox

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model comes from the spaceDelegate factory and is scoped to this fragment, so
        // the fields below and the observer all talk to the same instance.
        viewModel = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)

        Analytics.logEvent("enterPassword")

        // Bound to viewLifecycleOwner, so results are delivered only while this fragment's view
        // exists.
        viewModel.userProfileData.observe(viewLifecycleOwner, Observer { onLoginResult(it) })

        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        inputPhone = requireView().findViewById(R.id.input_phone_num)
        inputPsw = requireView().findViewById(R.id.input_password)
        checkBox = requireView().findViewById(R.id.agree_policy_checkbox)

        btnConfirm.setText(getString(R.string.signup_btn_allow_confirm))

        requireView().findViewById<View>(R.id.layout_agree_policy).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_agree_hint).apply {
            text = AgreementTextBuilder().buildPolicyText(requireContext())
        }
        // Without LinkMovementMethod, the clickable spans in the policy text would not react to
        // taps.
        requireView().findViewById<TextView>(R.id.tv_agree_hint).movementMethod =
            LinkMovementMethod.getInstance()

        // Either extra may be null when the launching intent lacks it, and is passed to
        // PhoneInputHelper as is.
        val countryCode = activity?.intent?.getStringExtra("country_code")
        val phoneNumber = activity?.intent?.getStringExtra("phone_number")

        countryPhoneHelper = PhoneInputHelper(requireContext(), requireView(), countryCode, phoneNumber)

        // Both inputs are registered with one validator bound to the confirm button: the phone
        // uses the helper's validator and the password uses PasswordLengthValidator.
        InputViewValidator(btnConfirm).run {
            attach(activity, inputPhone, countryPhoneHelper.phoneValidator, true)
            attach(activity, inputPsw, PasswordLengthValidator, false)
        }
        InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_phone)).attach(inputPhone)
        InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_psw)).attach(inputPsw)

        btnConfirm.setOnClickListener { onPasswordLoginClick(it) }
        requireView().findViewById<TextView>(R.id.btn_forget_password).apply {
            val forgetPswStr = "忘记了？找回密码"
            val text = SpannableStringBuilder(forgetPswStr).apply {
                // Colours only the tail of the label, from where the recovery phrase starts to the
                // end of the string.
                setSpan(
                    ForegroundColorSpan(requireContext().resources.getColor(R.color.c_44376e)),
                    forgetPswStr.indexOf("找回密码"),
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            setText(text)
        }.setOnClickListener { onForgetPasswordClick(it) }

        requireView().findViewById<TextView>(R.id.btn_mobile_login).setOnClickListener {
            onMobileLoginClick(it)
        }
    }

    /**
     * Finishing the host activity leaves this screen and returns to whatever is below it in the
     * task.
     */
    private fun onMobileLoginClick(v: View) {
        activity?.finish()
    }

    private fun onForgetPasswordClick(v: View) {
        Analytics.logEvent("clickForgetPassword")

        // Passes the phone and country code currently entered, so the recovery page starts with
        // the same number.
        SpaceRouter.startPage(
            requireContext(),
            "get_sms_forgot_psw",
            countryPhoneHelper.getCountryCode().toString(),
            countryPhoneHelper.phone.toString()
        )
    }

    private fun onPasswordLoginClick(v: View) {
        // Sign-in is refused until the policy checkbox is ticked, and no request is sent.
        if (!checkBox.isChecked) {
            showToast(context, "请先勾选阅读并同意相关协议")
            return
        }

        // The button stays in its loading state until onLoginResult calls stopLoading.
        btnConfirm.startLoading("登录中")
        viewModel.doUserLogin(
            countryPhoneHelper.getCountryCode().toString(),
            countryPhoneHelper.phone.toString(),
            inputPsw.text.toString()
        )
        Analytics.logEvent("clickPasswordLogin")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_password_login
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result can arrive before onActivityCreated has built the helper, and reading an unset
        // lateinit field would throw.
        if (this::countryPhoneHelper.isInitialized) {
            countryPhoneHelper.onCountryCodeResult(requestCode, resultCode, data)
        }
    }

    private fun onLoginResult(result: Result<*>?) {
        // A null result only restores the confirm label.
        if (result == null) {
            btnConfirm.stopLoading(getString(R.string.signup_btn_allow_confirm))
            return
        }

        if (result.isSuccess) {
            btnConfirm.stopLoading("登录成功")
            // On success it routes to the shared login-result page, with lastLoginMethod 0 marking
            // this password path.
            SpaceRouter.startPage(
                requireContext(),
                "handle_login_result",
                isLoginSuccess = true,
                lastLoginMethod = 0
            )
        } else {
            btnConfirm.stopLoading(getString(R.string.signup_btn_allow_confirm))
            HumanNotifyer.notifyError(context, result.throwable!!, true)
        }
    }

    override val title: CharSequence
        get() = getString(R.string.auth_login_by_password)

    override val hint: CharSequence
        get() = ""
}
