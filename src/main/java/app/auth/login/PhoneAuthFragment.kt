/*
 * Shows a phone-number entry screen whose layout and actions depend on an integer scene passed in
 * through arguments. Scene 0 shows a policy-agreement checkbox and a password-login link, while
 * scenes 1 and 2 hide them. The scene is read in onCreate; onActivityCreated then looks up views,
 * builds a PhoneInputHelper from an optional country code and number in the activity intent, and
 * lets a validator enable the confirm button. A confirm click opens a page chosen by scene,
 * carrying the helper's country code and phone. Activity results are forwarded to
 * SharedLoginResult and to the helper.
 */
package app.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.util.ToastUtils.showToast
import app.common.startPage
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.PlatformLoginView
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper

class PhoneAuthFragment : AbsFragment(), TitleProvider {
    /**
     * Scenes 1 and 2 get the bound-phone hint; any other scene gets an empty hint.
     */
    override val hint: CharSequence
        get() = when (scene) {
            1, 2 -> getString(R.string.auth_input_binded_phone_number)
            else -> ""
        }

    /**
     * Set in onActivityCreated. The click handlers dereference it with !!, so they rely on that
     * setup having run.
     */
    var authHelper: PhoneInputHelper? = null
    lateinit var btnConfirm: LoadingButton
    lateinit var inputPhone: EditText
    lateinit var platformLoginView: PlatformLoginView
    lateinit var phoneCleaner: InputViewCleaner
    var loadingHelper: LoadingHelper? = null
    /**
     * Stays 0 when the "scene" argument is absent, although newInstance always sets it.
     */
    var scene = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scene = arguments?.getInt("scene") ?: 0
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel = ViewModelProvider(this, spaceDelegate).get(AuthViewModel::class.java)
        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        inputPhone = requireView().findViewById(R.id.input_phone_num)
        platformLoginView = requireView().findViewById(R.id.layout_other_login)
        // Assigned for every scene, even though its layout is only made visible for scene 0.
        checkBox = requireView().findViewById(R.id.agree_policy_checkbox)
        loadingHelper = LoadingHelper(
            requireContext(),
            LoadingHelper.Type.Loading
        )
        // The overlay is attached to the activity's auth_container rather than to this fragment's
        // view, so the hosting activity must contain that container.
        loadingHelper!!.attachToCenter(requireActivity().findViewById<FrameLayout>(R.id.auth_container))

        if (scene == 0) {
            requireView().findViewById<View>(R.id.layout_agree_policy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_agree_hint).text = AgreementTextBuilder().buildPolicyText(requireContext())
            requireView().findViewById<TextView>(R.id.tv_agree_hint).movementMethod = LinkMovementMethod.getInstance()
            // The box starts checked only when the intent asks for it. A missing extra or an
            // absent activity leaves it unchecked.
            val checkAgree = activity?.intent?.getBooleanExtra("default_check_agree_policy", false) ?: false
            checkBox.isChecked = checkAgree
        } else {
            requireView().findViewById<View>(R.id.layout_agree_policy).visibility = View.GONE
        }

        platformLoginView.visibility = View.GONE
        btnConfirm.setText(getString(R.string.auth_send_sms_code))

        val countryCode = activity?.intent?.getStringExtra("country_code")
        val phoneNumber = activity?.intent?.getStringExtra("phone_number")

        // Either value is null when the intent lacks it or the activity is gone.
        authHelper = PhoneInputHelper(
            requireContext(), requireView(),
            countryCode,
            phoneNumber
        )

        val validator = InputViewValidator(btnConfirm)
        // The validator watches inputPhone against the helper's phoneValidator and drives
        // btnConfirm's enabled state from it.
        validator.attach(activity, inputPhone, authHelper!!.phoneValidator, true)
        phoneCleaner = InputViewCleaner(requireView().findViewById<View>(R.id.btn_clear_input_phone))
        phoneCleaner.attach(inputPhone)
        btnConfirm.setOnClickListener { onConfirmClick(it) }
        // Scenes 1 and 2 hide the password link with INVISIBLE, which keeps its space, and remove
        // the auto-create hint entirely. Every other scene shows both and wires the link.
        if (scene == 2 || scene == 1) {
            requireView().findViewById<TextView>(R.id.btn_login_by_password).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_account_auto_create_hint).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.btn_login_by_password).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.btn_login_by_password).setOnClickListener {
                onPasswordLoginClick(it)
            }
            requireView().findViewById<TextView>(R.id.tv_account_auto_create_hint).visibility = View.VISIBLE
        }
    }

    /**
     * Only scene 0 checks the agreement box. Scenes 1 and 2 navigate directly, and an unknown
     * scene does nothing. Scene 2 goes through openResetPassword with this fragment instead of
     * startPage and logs no analytics event.
     */
    private fun onConfirmClick(v: View) {
        when (scene) {
            0 -> {
                // Shows a toast and returns before any navigation or logging.
                if (!checkBox.isChecked) {
                    showToast(context, "请先勾选阅读并同意相关协议")
                    return
                }
                SpaceRouter.startPage(
                    requireContext(),
                    "sms_auth",
                    authHelper!!.getCountryCode().toString(),
                    authHelper!!.phone.toString()
                )
                Analytics.loginEvent("getSmsCode")
            }
            1 -> {
                SpaceRouter.startPage(
                    requireContext(),
                    "sms_auth_forgot_psw",
                    authHelper!!.getCountryCode().toString(),
                    authHelper!!.phone.toString()
                )
                Analytics.loginEvent("forgetPasswordGetSmsCode")
            }
            2 -> {
                SpaceRouter.openResetPassword(
                    this,
                    "sms_auth_reset_psw",
                    authHelper!!.getCountryCode().toString(),
                    authHelper!!.phone.toString(),
                    null, null
                )
            }
            else -> {
            }
        }
    }

    /**
     * Reachable only outside scenes 1 and 2, since the link gets this listener only there.
     */
    private fun onPasswordLoginClick(v: View) {
        SpaceRouter.startPage(
            requireContext(),
            "psw_auth",
            authHelper!!.getCountryCode().toString(),
            authHelper!!.phone.toString()
        )
        Analytics.loginEvent("clickPassword")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes first to SharedLoginResult.result when it is set, then to the helper.
        // The helper receives every result and must check the request code itself.
        SharedLoginResult.result?.a(requestCode, resultCode, data)
        authHelper?.onCountryCodeResult(requestCode, resultCode, data)
    }

    /**
     * Lateinit, so reading it before onActivityCreated assigns it throws.
     */
    lateinit var checkBox: CheckBox

    companion object {
        @JvmStatic
        fun newInstance(scene: Int): PhoneAuthFragment {
            return PhoneAuthFragment().apply {
                // Keeps any arguments already present and adds the scene to them rather than
                // replacing the bundle.
                arguments = (arguments ?: Bundle()).apply {
                    putInt("scene", scene)
                }
            }
        }
    }

    override val title: CharSequence
        get() = getString(
            when (scene) {
                // Uses the same grouping as hint: scenes 1 and 2 share the reset-password title.
                1, 2 -> R.string.auth_reset_password
                else -> R.string.auth_quick_login
            }
        )

    override fun getLayoutId(): Int {
        return R.layout.fragment_phone_auth
    }
}
