/*
 * Shows a confirmation screen for a returning user and restarts their last login method. onCreate
 * reads the method and an operator protocol from the arguments and the last migrated user from the
 * config cache; if either the user or the method is missing, it goes straight to startLogin.
 * onActivityCreated binds the views, fills in the avatar and display name, builds the login
 * presenter and subscribes to its results, and onDestroy disposes those subscriptions. A QQ login
 * stores its handle in SharedLoginResult so that onActivityResult can pass activity results on to
 * it.
 */
package app.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.analytics.Analytics
import app.asset.glide.ImageLoader
import app.login.model.OperatorProtocol
import app.migration.UserInfo
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.transfer.avatar.AvatarLoader
import app.space.router.AbsFragment
import app.space.router.SpaceRouter
import app.util.JsonUtils
import app.util.ProcessUtils
import app.util.ToastUtils
import cn.lorriren.lite.R
import cn.lorriren.lite.widget.PlatformLoginView
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper

class OldUserLoginFragment : AbsFragment() {

    companion object {
        const val KEY_LAST_LOGIN_METHOD = "last_login_method"
        const val KEY_PLATFORM_MOBILE = "platform_mobile"
    }

    lateinit var ivAvatar: ImageView
    lateinit var tvDisplayName: TextView
    lateinit var checkBox: CheckBox
    lateinit var btnConfirm: LoadingButton
    var loadingHelper: LoadingHelper? = null

    var platform: OperatorProtocol? = null
    /**
     * A value of -1 means no method is known; onCreate treats that as missing data.
     */
    var lastLoginMethod: Int = -1
    /**
     * Stays null when the cache holds nothing that parses, in which case no avatar or name is
     * shown.
     */
    var lastUser: UserInfo? = null
    /**
     * Created only in onActivityCreated, so the safe calls on it do nothing before then.
     */
    var loginHelper: PlatformLoginView.LoginPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_old_user_login
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ivAvatar = requireView().findViewById(R.id.iv_avatar)
        tvDisplayName = requireView().findViewById(R.id.tv_display_name)
        checkBox = requireView().findViewById(R.id.agree_policy_checkbox)
        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        btnConfirm.setText(getString(R.string.action_auth_confirm))
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading)
        // The spinner is attached to the activity's auth_container, not to this fragment's view.
        loadingHelper!!.attachToCenter(requireActivity().findViewById<FrameLayout>(R.id.auth_container))
        requireView().findViewById<TextView>(R.id.tv_agree_hint).let {
            it.text = AgreementTextBuilder().buildPolicyText(requireContext())
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        val listener = PlatformLoginListener(this)
        loginHelper = PlatformLoginView.LoginPresenter(spaceContext, requireContext(), listener)
        lastUser?.let {
            // The non-null assertion throws if the cached user has no userId.
            ImageLoader.loadImage(context, AvatarLoader.buildAvatarUrl(it.userId!!), ImageLoader.getDefaultOptions().placeholder(ImageLoader.placeholderRes).fallback(ImageLoader.fallbackRes), ivAvatar)
            // WeChat (1) and QQ (3) logins show the user name, others the mobile number
            val displayName = if (lastLoginMethod == 1 || lastLoginMethod == 3) it.userName else it.userMobile
            tvDisplayName.text = displayName
        }
        btnConfirm.setOnClickListener(this::onConfirmClicked)
        requireView().findViewById<TextView>(R.id.btn_other_login).setOnClickListener(this::onOtherLoginClicked)
        // Results are subscribed only after the presenter and its listener exist; onDestroy
        // disposes these subscriptions.
        loginHelper?.subscribeResults()
    }

    private fun onConfirmClicked(view: View?) {
        // Every confirm path requires the agreement box, including the SMS fallback.
        if (!checkBox.isChecked) {
            ToastUtils.show(context, "请先勾选阅读并同意相关协议")
            return
        }

        var handle: o.g.w.a.l.r.e.a? = null
        // Method 0 and any other unknown value both go to openSmsLogin; only 0 passes the
        // checkbox state, which is always true by this point.
        when (lastLoginMethod) {
            0 -> {
                SpaceRouter.delegate?.openSmsLogin(requireContext(), true, checkBox.isChecked)
            }
            // WeChat
            1 -> {
                if (ProcessUtils.isWeChatInstalled(context)) {
                    loginHelper?.startWeixinLogin()
                } else {
                    ToastUtils.show(context, "请先安装微信")
                }
            }
            // QQ
            3 -> {
                if (ProcessUtils.isQqInstalled(context)) {
                    handle = loginHelper?.startQqLogin(requireActivity())
                    // The handle is kept in SharedLoginResult so onActivityResult can reach it
                    // later; if QQ is missing, the previous value stays.
                    SharedLoginResult.result = handle
                } else {
                    ToastUtils.show(context, "请先安装QQ")
                }
            }
            else -> {
                SpaceRouter.delegate?.openSmsLogin(requireContext(), true, false)
            }
        }
    }

    /**
     * Unlike confirm, this path skips the checkbox check.
     */
    private fun onOtherLoginClicked(view: View?) {
        Analytics.track("oldUserOtherLogin")
        startLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            this.lastLoginMethod = it.getInt(KEY_LAST_LOGIN_METHOD, -1)
            // A missing parcelable falls back to OperatorProtocol.EmptyProtocol(), so platform is non-null
            // whenever arguments exist; it stays null only when the fragment has no arguments.
            this.platform = (it.getParcelable(KEY_PLATFORM_MOBILE) as OperatorProtocol?) ?: OperatorProtocol.EmptyProtocol()
        }

        // Read whether or not arguments exist, so a cached user can be shown even without a known
        // method.
        lastUser = JsonUtils.fromJson(AppPrefs.getInstance().configCache.getString(PrefKey.LAST_MIGRATED_USER), UserInfo::class.java)
        // If either value is missing, the user is sent to the generic login, yet the fragment is
        // still created and the event is tracked.
        if (this.lastUser == null || this.lastLoginMethod == -1) {
            startLogin()
        }
        Analytics.track("oldUser")
    }

    override fun onDestroy() {
        super.onDestroy()
        loginHelper?.disposables?.dispose()
    }

    fun startLogin() {
        val mobilePlatform = platform
        // Without arguments, platform is null and SMS login opens; EmptyProtocol with an empty
        // mobile also opens SMS login; a non-empty mobile opens one-key login with that protocol.
        if (mobilePlatform == null || mobilePlatform.mobile.isEmpty()) {
            SpaceRouter.delegate?.openSmsLogin(requireContext(), true, false)
        } else {
            SpaceRouter.delegate?.openOneKeyLogin(requireContext(), true, mobilePlatform)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is passed on, whatever its request code; nothing happens unless a
        // QQ login stored a handle.
        SharedLoginResult.result?.let {
            it.a(requestCode, resultCode, data)
        }
    }
}
