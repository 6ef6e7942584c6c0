/*
 * Runs the SMS code step for a phone number taken from the host activity's intent, and the integer
 * scene chooses the flow: 0 logs in, 1, 3 and 5 verify the code through AuthViewModel, and 2
 * passes the code straight to the password reset page. newInstance stores the scene in the
 * arguments and onCreate reads it back. onActivityCreated then wires the views, the observers and
 * an SmsCodeHelper that holds the entered code. A confirm click starts loading and calls the view
 * model, and the observed results stop the loading and either route onward or report the error.
 */
package app.auth.login

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import cn.lorriren.lite.R
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.user.domain.entity.Profile

import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.common.startPage
import app.common.result.Result
import app.analytics.Analytics
import app.util.ToastUtils

class SmsCodeFragment : AbsFragment(), TitleProvider {
    /**
     * Reads the same intent extras as onActivityCreated, with an empty string for each one that is
     * missing, and joins them with no separator: extras "86" and "1234" give "861234" in the
     * sent-to text.
     */
    override val title: CharSequence
        get() {
            val countryCode = activity?.intent?.getStringExtra("country_code") ?: ""
            val phoneNum = activity?.intent?.getStringExtra("phone_number") ?: ""
            return getString(R.string.auth_sms_code_sent_to, countryCode + phoneNum)
        }

    /**
     * Scenes 1 and 2 share the retrieval hint, while 0 and every unlisted scene show the send
     * hint.
     */
    override val hint: CharSequence
        get() = when (scene) {
            5 -> getString(R.string.login_bind_sub_title)
            1, 2 -> getString(R.string.retrieve_sms_hint)
            0 -> getString(R.string.login_sms_code_send)
            else -> getString(R.string.login_sms_code_send)
        }

    private lateinit var viewModel: AuthViewModel

    private lateinit var btnConfirm: LoadingButton
    private lateinit var inputSms: EditText
    private var smsCleaner: InputViewCleaner? = null

    /**
     * Set only after both intent extras are found non-empty; on the early-exit path these and the
     * other lateinit fields stay unassigned.
     */
    private lateinit var countryCode: String
    private lateinit var phoneNum: String
    private lateinit var controller: SmsCodeHelper

    /**
     * 0: 登录
     * 1、2: 找回密码
     * 5: 更换手机号（验证旧手机）
     */
    private var scene = 0

    companion object {
        @JvmStatic
        fun newInstance(scene: Int): SmsCodeFragment {
            val fragment = SmsCodeFragment()
            // A freshly built fragment has no arguments, so a Bundle is created and attached
            // before the scene is stored under "scene".
            val arguments = fragment.arguments ?: Bundle().also { fragment.arguments = it }
            arguments.putInt("scene", scene)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sms_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 (login) when arguments are absent, and getInt also yields 0 when the key
        // is missing.
        scene = arguments?.getInt("scene") ?: 0
        // Only scenes 0 and 5 record an entry event, and they use different Analytics methods.
        when (scene) {
            0 -> Analytics.trackEvent("enterSmsCode")
            5 -> Analytics.track("enterOldPhoneCode")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceDelegate)[AuthViewModel::class.java]
        val countryCode = activity?.intent?.getStringExtra("country_code")
        val phoneNum = activity?.intent?.getStringExtra("phone_number")
        activity?.intent?.getStringExtra("sms_ticket")
        // If either extra is missing, the host activity is cancelled and finished before any
        // observer, view or helper is set up.
        if (countryCode.isNullOrEmpty() || phoneNum.isNullOrEmpty()) {
            ToastUtils.showToast(context, "参数错误，手机号或国家代码为空")
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        } else {
            this.countryCode = countryCode
            this.phoneNum = phoneNum

            // The observers are bound to viewLifecycleOwner, so they stop with the view.
            // profileData answers login, stringResult answers code verification and bindResult
            // answers a mobile change.
            viewModel.profileData.observe(
                viewLifecycleOwner,
                { result: Result<Profile>? -> onLoginResult(result) })
            viewModel.stringResult.observe(
                viewLifecycleOwner,
                { str: Result<String>? -> onVerifyResult(str) })
            viewModel.bindResult.observe(
                viewLifecycleOwner,
                { s -> onChangeMobileResult(s) })
            // The !! calls require the layout to contain these ids, and a missing one throws a
            // NullPointerException.
            btnConfirm = view?.findViewById<LoadingButton>(R.id.btn_confirm)!!
            inputSms = view?.findViewById<EditText>(R.id.input_sms)!!

            val smsActionButton = when (scene) {
                0 -> R.string.login_btn_label
                1 -> R.string.text_next
                2 -> R.string.text_next
                5 -> R.string.text_next
                else -> R.string.login_btn_label
            }

            // The auto-create hint is shown for login and for any scene other than 1, 2 and 5.
            val showAccountAutoCreateHint = when (scene) {
                1, 2, 5 -> View.GONE
                else -> View.VISIBLE
            }
            btnConfirm.setText(smsActionButton)
            view?.findViewById<TextView>(R.id.tv_account_auto_create_hint)!!.visibility =
                showAccountAutoCreateHint

            val clearButton: View? = view?.findViewById(R.id.btn_clear_input_sms)
            smsCleaner = InputViewCleaner(clearButton!!)
            smsCleaner!!.attach(inputSms)

            InputViewValidator(btnConfirm).attach(
                activity, inputSms, LongEnoughPredicate, true
            )

            // Every confirm branch sends the helper's code property rather than reading the
            // inputSms text directly.
            controller = SmsCodeHelper(
                requireContext(), requireView(), this, viewModel, this.countryCode, this.phoneNum, scene
            )

            // A scene with no branch here, such as 4, does nothing on click.
            btnConfirm.setOnClickListener { v: View ->
                when (scene) {
                    0 -> {
                        btnConfirm.startLoading("登录中")
                        viewModel.loginWithMobileAndSms(
                            this.countryCode,
                            this.phoneNum,
                            controller.code.toString()
                        )
                        Analytics.trackEvent("clickSmsCodeLogin")
                    }
                    1 -> {
                        btnConfirm.startLoading("下一步")
                        viewModel.verifyRetrieveCode(
                            this.countryCode,
                            this.phoneNum,
                            controller.code.toString(),
                            scene
                        )
                        // Inside this branch scene is always 1, so the event is tracked on each
                        // click.
                        if (scene == 1) {
                            Analytics.trackEvent("forgetPasswordVerifySmsCode")
                        }
                    }
                    2 -> {
                        btnConfirm.startLoading("下一步")
                        // Scene 2 sends no verification request: the code goes straight to the
                        // reset page and the other three data arguments are null.
                        SpaceRouter.openResetPassword(
                            this,
                            "reset_psw",
                            null, null, null,
                            controller.code.toString()
                        )
                    }
                    3 -> {
                        btnConfirm.startLoading("下一步")
                        viewModel.verifyRetrieveCode(
                            this.countryCode,
                            this.phoneNum,
                            controller.code.toString(),
                            scene
                        )
                        if (scene == 1) {
                            Analytics.trackEvent("forgetPasswordVerifySmsCode")
                        }
                    }
                    5 -> {
                        btnConfirm.startLoading("下一步")
                        viewModel.verifyRetrieveCode(
                            this.countryCode,
                            this.phoneNum,
                            controller.code.toString(),
                            scene
                        )
                    }
                }
            }
        }
    }

    /**
     * A null result only restores the label. Success routes to handle_login_result with
     * lastLoginMethod 0. Failure restores the label and shows the throwable, which must be
     * non-null for a failed result.
     */
    private fun onLoginResult(result: Result<Profile>?) {
        if (result == null)
            btnConfirm.stopLoading("登录")
        else if (result.isSuccess) {
            btnConfirm.stopLoading("登录成功")
            SpaceRouter.startPage(
                requireContext(),
                "handle_login_result",
                isLoginSuccess = true,
                lastLoginMethod = 0
            )
        } else {
            btnConfirm.stopLoading("登录")
            HumanNotifyer.notifyError(context, result.throwable!!)
        }
    }


    private fun onVerifyResult(str: Result<String>?) {
        // The label is restored before any check, so loading also ends for a null result.
        btnConfirm.stopLoading("下一步")
        if (str == null) {
            return
        }
        if (str.isSuccess) {
            // On success str.value is passed on as the ticket for the next page; scene 3 and any
            // other unlisted scene do nothing further.
            when (scene) {
                1 -> {
                    SpaceRouter.startPage(
                        requireContext(),
                        "reset_psw",
                        countryCode,
                        phoneNum,
                        code = controller.code.toString(),
                        ticket = str.value
                    )
                }
                2 -> {
                    SpaceRouter.openResetPassword(
                        this,
                        "reset_psw",
                        countryCode,
                        phoneNum,
                        str.value,
                        null
                    )
                }
                5 -> {
                    SpaceRouter.openBindMobile(
                        this,
                        "change_mobile",
                        false, null, null,
                        str.value
                    )
                }
            }
        } else {
            // Clearing the code through the helper lets the user enter a fresh one after the code
            // is rejected.
            controller.clearCode()
            HumanNotifyer.notifyError(context, str.throwable!!)
        }
    }


    private fun onChangeMobileResult(str: Result<String>?) {
        // The button is reset first, as in onVerifyResult, and a null result is then ignored.
        btnConfirm.stopLoading("更换手机号")
        if (str == null) {
            return
        }
        if (str.isSuccess) {
            ToastUtils.showToast(context, "更换手机号成功！")
            // Success reports RESULT_OK to the caller and closes the activity.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            // On failure the activity stays open, the code is cleared and the error is shown.
            controller.clearCode()
            HumanNotifyer.notifyError(context, str.throwable!!)
        }
    }
}
