/*
 * Shows the one-tap login screen for the operator-provided number passed in through newInstance,
 * and logs the user in after a fresh operator check. onCreate reads the OperatorProtocol from the
 * arguments. onActivityCreated then binds the views, wires the confirm button and fills in the
 * number, the brand and the agreement text. A tap runs AccountManager.precheck with
 * subscribeOn(Schedulers.background()). If the returned number still matches, the view model
 * refreshes the profile, and values of its profileResult LiveData drive onLoginResult. Each
 * failing branch restores the button's login label.
 */
package app.auth.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.analytics.Analytics
import app.common.result.Result
import app.login.AccountManager
import app.login.model.OperatorProtocol
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.ToastUtils
import app.common.startPage
import app.util.Logger2
import n.b.z.u.EpSchedulers as Schedulers
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.auth.AuthActivity
import cn.lorriren.lite.widget.PlatformLoginView
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 一键登录页
 * 使用 TextView + SpannableStringBuilder 实现协议文案格式
 */
class OperatorLoginFragment : AbsFragment() {
    private lateinit var btnConfirm: LoadingButton
    private lateinit var tvPhone: TextView
    private lateinit var tvBrandName: TextView
    private lateinit var viewModel: AuthViewModel
    private lateinit var checkBox: CheckBox
    private lateinit var platformLoginView: PlatformLoginView
    /**
     * Operator data the screen shows. It is set from the arguments in onCreate and replaced by
     * updatePlatformIfChanged when a precheck returns a different number. bindPlatformInfo
     * requires it to be non-null.
     */
    private var platform: OperatorProtocol? = null
    private lateinit var loadingHelper: LoadingHelper

    /**
     * Runs after the view exists, so the lookups here use requireView(). bindPlatformInfo is
     * called last because it reads the lateinit text views assigned above.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel =
            ViewModelProvider(
                this,
                spaceDelegate
            ).get(AuthViewModel::class.java)
        val authActivity = activity as AuthActivity
        // When the activity's toolbar is GONE, the offset ToastUtils.dpToPx gives for 97f is added
        // to the root view's existing top padding. Example: paddingTop 24 plus an offset of 291
        // gives a new top padding of 315.
        if (authActivity.toolbarLayout?.visibility == View.GONE) {
            val rootView = view
            rootView?.let {
                val statusBarHeight = ToastUtils.dpToPx(it.context, 97f)
                val totalHeight = it.paddingTop + statusBarHeight
                Logger2.debug("OperatorLoginFragment", "paddingTop = $totalHeight")
                it.setPadding(
                    it.paddingLeft,
                    totalHeight,
                    it.paddingRight,
                    it.paddingBottom
                )
                it.invalidate()
                Logger2.debug("OperatorLoginFragment", "setPadding ok!")
            }
        }
        this.btnConfirm = requireView().findViewById<LoadingButton>(R.id.btn_confirm)
        this.tvPhone = requireView().findViewById<TextView>(R.id.tv_mobile)
        this.tvBrandName = requireView().findViewById<TextView>(R.id.tv_operator)
        this.checkBox = requireView().findViewById<CheckBox>(R.id.agree_policy_checkbox)
        btnConfirm.text = getString(R.string.oauth_login)
        
        // 初始化其他登录方式视图
        platformLoginView = requireView().findViewById(R.id.layout_other_login)
        
        val context: Context = requireContext()
        loadingHelper = LoadingHelper(
            context,
            LoadingHelper.Type.Loading
        )
        // The loading indicator is attached to a container looked up in the host activity, so that
        // activity's layout has to provide R.id.auth_container.
        loadingHelper.attachToCenter(requireActivity().findViewById<FrameLayout>(R.id.auth_container))
        
        // 隐藏其他登录方式
        platformLoginView.visibility = View.GONE

        // Every value of profileResult, null included, is passed to onLoginResult while the view
        // lifecycle is active.
        viewModel.profileResult.observe(getViewLifecycleOwner()) { loginResult ->
            onLoginResult(loginResult)
        }

        btnConfirm.setOnClickListener { confirmView: View? ->
            if (!checkBox.isChecked) {
                ToastUtils.show(getContext(), "请先勾选阅读并同意相关协议")
                return@setOnClickListener
            }
            btnConfirm.startLoading("登录中")
            // precheck's OperatorProtocol is compared with the stored one by
            // updatePlatformIfChanged on the main thread. The resulting Boolean goes to
            // onPrecheckResult, and any error only resets the button through onLoginError. The
            // subscription is kept in disposables.
            disposables.add(
                Observable.just(0)
                    .flatMap { integer: Int? -> AccountManager.precheck() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { newPlatform: OperatorProtocol -> updatePlatformIfChanged(newPlatform) }
                    .subscribeOn(Schedulers.background())
                    .subscribe(
                        { isValid: Boolean -> this.onPrecheckResult(isValid) }) { throwable: Throwable? ->
                        onLoginError(
                            throwable
                        )
                    })
            // Logged only when the checkbox was checked, after the request has been started.
            Analytics.onEvent("clickOneClickLogin")
        }
        bindPlatformInfo()
    }

    /**
     * Passes requestCode, resultCode and data unchanged to the object held in
     * SharedLoginResult.result; nothing happens when that is null.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        val loginHandle = SharedLoginResult.result
        loginHandle?.a(i, i2, intent)
    }

    override fun getLayoutId(): Int = R.layout.common_auth_o_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onActivityCreated, so platform is set before bindPlatformInfo reads it. The
        // key matches the one newInstance writes.
        this.platform = arguments?.getParcelable<OperatorProtocol?>("platform_mobile")
        Analytics.onEvent("showOneClickLogin")
    }

    /**
     * Compares only the mobile field. Example: a stored mobile A and a new mobile B give false,
     * and the new protocol replaces the stored one, so a later bindPlatformInfo shows B. Equal
     * numbers return true and leave platform untouched.
     */
    private fun updatePlatformIfChanged(newPlatform: OperatorProtocol): Boolean {
        val isValid = newPlatform.mobile == platform?.mobile
        if (!isValid) {
            this.platform = newPlatform
        }
        return isValid
    }

    private fun bindPlatformInfo() {
        tvPhone.text = platform?.mobile
        tvBrandName.text = platform?.brandName
        
        // 设置协议文案
        val tvAgreeHint = requireView().findViewById<TextView>(R.id.tv_agree_hint)
        // Throws if the fragment was created without a platform argument, so it must be built
        // through newInstance or with a platform_mobile argument.
        val currentPlatform = platform!!
        val userAgreement = getString(R.string.auth_user_policy)
        val privacyPolicy = getString(R.string.auth_privacy_policy)
        val protocolText = currentPlatform.protocolText
        // The formatted sentence contains the three link texts, and each one is located below by
        // indexOf.
        val fullText = getString(
            R.string.oauth_agree_text_format,
            protocolText,
            userAgreement,
            privacyPolicy
        )
        
        // 设置协议文案，使用SpannableStringBuilder使其可点击
        val linkColor = requireContext().resources.getColor(R.color.text_dialog_splash_p2)
        
        // 预创建所有Span对象
        val spanPolicy = SpannableStringBuilder(protocolText)
        // Each piece gets its own span covering its whole text. Only the operator protocol span
        // also receives currentPlatform.
        val linkSpanPolicy = LinkClickSpan(requireContext(), currentPlatform, linkColor)
        spanPolicy.setSpan(
            linkSpanPolicy,
            0,
            protocolText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val spanAgreement = SpannableStringBuilder(userAgreement)
        val linkSpanAgreement = AgreementLinkSpan(requireContext(), linkColor)
        spanAgreement.setSpan(
            linkSpanAgreement,
            0,
            userAgreement.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val spanPrivacy = SpannableStringBuilder(privacyPolicy)
        val linkSpanPrivacy = PrivacyLinkSpan(requireContext(), linkColor)
        spanPrivacy.setSpan(
            linkSpanPrivacy,
            0,
            privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // 找到各段文案在格式化后文本中的位置
        val idx1 = fullText.indexOf(protocolText)
        // Positions are measured on the plain formatted string, before any replacement.
        val idx2 = fullText.indexOf(userAgreement)
        val idx3 = fullText.indexOf(privacyPolicy)
        
        // 创建最终的SpannableStringBuilder
        val finalSpanBuilder = SpannableStringBuilder(fullText)
        // 替换协议文案
        finalSpanBuilder.replace(idx1, idx1 + protocolText.length, spanPolicy)
        // 替换用户协议
        finalSpanBuilder.replace(idx2, idx2 + userAgreement.length, spanAgreement)
        // 替换隐私政策
        finalSpanBuilder.replace(idx3, idx3 + privacyPolicy.length, spanPrivacy)
        
        // Each replace swaps a text for a spanned copy of the same length, so idx2 and idx3 stay
        // valid after the earlier replacements. LinkMovementMethod lets the spans react to taps.
        tvAgreeHint.text = finalSpanBuilder
        tvAgreeHint.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * True means the number is unchanged, so login continues through viewModel.refreshProfile with
     * the button still loading. False means platform has already been replaced: the button is
     * reset, and the dialog's refresh button redraws the number and agreement text through
     * bindPlatformInfo.
     */
    private fun onPrecheckResult(loginValid: Boolean) {
        if (loginValid) {
            viewModel.refreshProfile()
        } else {
            btnConfirm.stopLoading(getString(R.string.oauth_login))
            val first = StandardDialog.Builder(requireContext())
                .setMessage("检测到运营商数据发生变化，请刷新页面")
                .setPositiveButton("刷新") { dialog, which ->
                    bindPlatformInfo()
                }.create()
            ToastUtils.showDialog(first)
        }
    }

    /**
     * Null only resets the button. Success routes to the handle_login_result page with
     * isLoginSuccess true and lastLoginMethod 0. Failure shows a toast and opens the main screen
     * through SpaceRouter.openMain.
     */
    private fun onLoginResult(result: Result<Boolean>?) {
        if (result == null) {
            btnConfirm.stopLoading(getString(R.string.oauth_login))
        } else if (result.isSuccess) {
            btnConfirm.stopLoading("登录成功")
            SpaceRouter.startPage(
                requireContext(),
                "handle_login_result",
                isLoginSuccess = true,
                lastLoginMethod = 0
            )
        } else {
            btnConfirm.stopLoading(getString(R.string.oauth_login))
            ToastUtils.show(getContext(), "登录失败")
            SpaceRouter.openMain(requireContext(), true)
        }
    }

    /**
     * Any error in the precheck chain ends here and only restores the login label.
     */
    private fun onLoginError(throwable: Throwable?) {
        btnConfirm.stopLoading(getString(R.string.oauth_login))
    }

    companion object {
        /**
         * Stores the protocol under platform_mobile, the key onCreate reads. An existing arguments
         * bundle is reused rather than replaced.
         */
        fun newInstance(platformProtocol: OperatorProtocol): OperatorLoginFragment {
            val operatorLoginFragment = OperatorLoginFragment()
            var bundle = operatorLoginFragment.arguments
            if (bundle == null) {
                bundle = Bundle()
                operatorLoginFragment.arguments = bundle
            }
            bundle.putParcelable("platform_mobile", platformProtocol)
            return operatorLoginFragment
        }
    }
}
