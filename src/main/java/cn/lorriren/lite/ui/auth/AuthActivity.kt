/*
 * Hosts one step of the sign-in flow. onCreate picks a fragment from the "auth_page" extra, mounts
 * it at once, and fills the title area from it when it is a TitleProvider. The chosen fragment is
 * kept in a field so onActivityResult can forward results to it, and onDestroy drops that
 * reference. When a child screen returns OK for request 1001, the activity either records the
 * signed-in profile (start-page flow) or just passes OK back, then finishes. The lifecycle
 * overrides wrap their superclass calls in tracing markers.
 */
package cn.lorriren.lite.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import androidx.fragment.app.FragmentTransaction
import app.util.CommonHelpers

import app.auth.login.OldUserLoginFragment
import app.auth.login.OperatorLoginFragment
import app.auth.login.PasswordLoginFragment
import app.auth.login.LoginResultFragment
import app.auth.login.PhoneAuthFragment
import app.auth.login.QrCodeFragment
import app.auth.login.ResetPasswordFragment
import app.auth.login.SmsCodeFragment
import app.auth.login.TitleProvider
import app.analytics.Analytics
import app.login.AccountInitializer
import app.login.model.OperatorProtocol
import app.login.model.ProfileManager
import app.migration.UserInfo
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.transfer.avatar.AvatarLoader
import app.util.JsonUtils
import app.util.Logger2

class AuthActivity : AbsToolbarActivity() {
    /**
     * The fragment mounted in onCreate. onActivityResult forwards every result to it, and
     * onDestroy sets it to null.
     */
    private var fragment: Fragment? = null

    /**
     * Forwards the result to the hosted fragment first. It then acts only on RESULT_OK for request
     * 1001; for any other code the fragment handles it and the activity stays open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        fragment?.onActivityResult(requestCode, resultCode, data)
        Logger2.debug("AuthActivity", "onActivityResult ---> $this")
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == 1001) {
                // A missing Intent or extra gives -1, which the mapping below reports as the
                // string "-1".
                val loginType = data?.getIntExtra("last_login_method", -1) ?: -1
                val isStartPage = data?.getBooleanExtra("is_start_page", false) ?: false
                if(isStartPage) {
                    val profile = ProfileManager.getProfile()
                    // With an invalid profile nothing is recorded and no result is set, yet
                    // finish() below still runs.
                    if(!profile.isInValid()) {
                        // The subtraction treats createdAt as epoch milliseconds, and a profile at
                        // most 600 seconds old counts as new. For example, createdAt 300,000 ms
                        // before now gives 300 s, so "new"; 900,000 ms gives 900 s, so "old".
                        val isNewUser = (System.currentTimeMillis() - profile.createdAt) / 1000 <= 600L
                        Analytics.reportLogin(
                            "success",
                            if(isNewUser) "new"
                            else "old",
                            when (loginType) {
                                0 -> "Phone"
                                1 -> "WX"
                                3 -> "QQ"
                                else -> "$loginType"
                            }
                        )
                        AccountInitializer.syncAccountState()
                        // Id, name, country code, mobile and avatar URL are stored as JSON under
                        // LAST_MIGRATED_USER. The login method is stored beside them as
                        // LAST_LOGIN_METHOD, which onCreate reads back to choose the login_history
                        // screen.
                        val avatar = AvatarLoader.buildAvatarUrl(
                            profile.id
                        )
                        val userInfo = UserInfo(
                            profile.id,
                            profile.name, profile.countryCode, profile.mobile, avatar
                        )
                        val json = JsonUtils.toJson(userInfo)
                        AppPrefs.instance.configCache.putString(PrefKey.LAST_MIGRATED_USER, json)
                        AppPrefs.instance.configCache.putInt(PrefKey.LAST_LOGIN_METHOD, loginType)
                        setResult(Activity.RESULT_OK)
                    } else {
                        CommonHelpers.showToast(this, "profile未保存")
                    }
                } else {
                    setResult(Activity.RESULT_OK)
                }
                // Runs in every RESULT_OK/1001 case, including the invalid-profile branch where no
                // result was set.
                finish()
            }
        }
    }

    /**
     * autoReport is cleared before super.onCreate, so the value is already in place when the base
     * class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onCreate", true)
        autoReport = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        Logger2.debug("AuthActivity", "onCreate $this")
        // A missing or unknown auth_page falls to the else branch, the phone screen in mode 0.
        val page = intent.getStringExtra("auth_page")
        // A missing platform_mobile extra is replaced by an empty protocol, so .mobile can be read
        // below without a null check.
        val platformMobile = intent.getParcelableExtra<OperatorProtocol>("platform_mobile") ?: OperatorProtocol.EmptyProtocol()
        // This is the value stored by onActivityResult after a start-page login.
        val lastLoginMethod = AppPrefs.instance.configCache.getInt(PrefKey.LAST_LOGIN_METHOD)
        fragment = when (page) {
            "get_sms" -> PhoneAuthFragment.newInstance(
                0)
            "psw_auth" -> PasswordLoginFragment()
            "sms_auth" -> SmsCodeFragment.newInstance(
                0)
            "get_sms_forgot_psw" -> PhoneAuthFragment.newInstance(
                1)
            "sms_auth_forgot_psw" -> SmsCodeFragment.newInstance(
                1)
            "reset_psw" -> ResetPasswordFragment.newInstance(
                1)
            "one_key" -> OperatorLoginFragment.newInstance(
                platformMobile)
            "login_history" -> {
                // With no stored method, the carrier one-key screen is shown when a carrier number
                // is known. Otherwise the phone screen is shown.
                if(lastLoginMethod == -1) {
                    val phoneOrAutoFragment = if (platformMobile.mobile.isEmpty()) PhoneAuthFragment.newInstance(
                        0) else OperatorLoginFragment.newInstance(
                        platformMobile)
                    phoneOrAutoFragment
                } else {
                    // Returning users get OldUserLoginFragment. The stored method and carrier
                    // number are passed as arguments under the same keys the Intent uses.
                    val lastFragment = OldUserLoginFragment()
                    val bundle = Bundle()
                    bundle.putInt("last_login_method", lastLoginMethod)
                    bundle.putParcelable("platform_mobile", platformMobile)
                    lastFragment.arguments = bundle
                    lastFragment
                }
            }
            "handle_login_result" -> LoginResultFragment()

            "login_qr_code" -> QrCodeFragment()
            else -> PhoneAuthFragment.newInstance(
                0)
        }

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The when above always produces a fragment, so fragment is non-null here. It is added at
        // once: the title below is read from it, which needs it attached.
        transaction.replace(R.id.container, fragment!!)
        transaction.commitNow()
        // Only a TitleProvider supplies a title and hint, and LinkMovementMethod makes links in
        // the hint clickable. Otherwise the whole title block is hidden.
        if(fragment is TitleProvider) {
            val titleProvider = fragment as TitleProvider
            findViewById<TextView>(R.id.tv_title).text = titleProvider.title
            findViewById<TextView>(R.id.tv_sub_title).text = titleProvider.hint
            findViewById<TextView>(R.id.tv_sub_title).movementMethod =
                LinkMovementMethod.getInstance()
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE

        }
        // On the start page the toolbar is hidden. INVISIBLE keeps its space when the fragment
        // shows its own title; GONE collapses it otherwise.
        if(intent.getBooleanExtra("is_start_page", false)) {
            if(fragment is TitleProvider) {
                toolbarLayout?.visibility = View.INVISIBLE
            } else {
                toolbarLayout?.visibility = View.GONE
            }

            // When requested, reports an entry event that classifies the device as having no SIM,
            // a SIM with mobile data on, or a SIM with mobile data off.
            if(intent.getBooleanExtra("monitor_login_enter", false)) {
                val tm: TelephonyManager =
                    getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Reads the mobile-data switch through reflection. Any exception, including the
                // failed cast on a null context, returns false, so the report then says
                // disableMobile.
                fun checkMobileState(context: Context?): Boolean {
                    return try {
                        val cmClass =
                            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        // getMobileDataEnabled 为隐藏方法，通过反射调用
                        val method = ConnectivityManager::class.java.getDeclaredMethod("getMobileDataEnabled")
                        method.isAccessible = true
                        method.invoke(cmClass) as Boolean
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                // SIM_STATE_UNKNOWN is counted as no SIM. Every other state, including locked
                // ones, goes on to the data check.
                when(tm.simState) {
                    TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_UNKNOWN -> {
                        //没有sim卡
                        Analytics.reportLogin("enter", "noSim")
                    }
                    else -> {
                        //有sim卡
                        val enable = checkMobileState(applicationContext)
                        if(enable) {
                            Analytics.reportLogin("enter", "hasSim&&enableMobile")
                        } else {
                            Analytics.reportLogin("enter", "hasSim&&disableMobile")
                        }
                    }
                }
            }
        }
        // Closes the tracing span opened at the top of onCreate.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onCreate", false)
    }

    /**
     * Releases the fragment reference after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.fragment = null
    }

    /**
     * Each lifecycle override brackets its superclass call with tracing begin and end markers.
     */
    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.AuthActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
