/*
 * Shows a real-name verification screen: on open it queries the stored verification info and then
 * shows either the masked name and ID card or an input form with a clickable privacy-policy link.
 * Pressing confirm reads the two inputs and launches a verify call through the view model. The
 * view model's verifyResult then drives onBind, which on success queries the info again so that
 * onResult redraws the screen. The verified flag set by onResult decides the result code returned
 * when the user presses back. The loading overlay is shown in onCreate and dismissed by each
 * onResult.
 */
package cn.lorriren.lite.ui.auth

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.common.result.Result
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper
import app.config.VerifyInfo
import app.auth.login.PlainLinkSpan
import app.auth.login.RealNameVerifyViewModel
import app.auth.login.VerifyCoroutine
import app.auth.login.queryVerifyInfo
import app.analytics.Analytics
import n.b.z.coroutine.CoroutineHelper
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

class RealNameVerifyActivity : AbsToolbarActivity() {
    /**
     * Set only by onResult and read in onBackPressed to choose between RESULT_OK and
     * RESULT_CANCELED.
     */
    private var verified: Boolean = false
    private var formView: View? = null
    private var verifiedView: View? = null
    private var privacyHintText: TextView? = null
    private var nameText: TextView? = null
    private var idCardText: TextView? = null
    /**
     * Centered loading overlay, created in onCreate and dismissed in onResult whether the query
     * succeeded or failed.
     */
    private var loadingHelper: LoadingHelper? = null
    private lateinit var viewModel: RealNameVerifyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onCreate", true)
        // Read before super.onCreate so the entry event is tracked first; the same value, which is
        // null when the extra is absent, is passed on to onBind for the bind event.
        val enterRealName = intent.getStringExtra("enterRealName")
        Analytics.track("enterRealName", enterRealName)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.real_name_verify_activity)
        this.viewModel =
            ViewModelProvider(this).get(
                RealNameVerifyViewModel::class.java
            )

        setTitle("实名认证")
        this.formView = findViewById(R.id.view_form)
        this.verifiedView = findViewById(R.id.view_verified)
        this.privacyHintText = findViewById(R.id.tv_privacy_hint)
        this.nameText = findViewById(R.id.tv_name)
        this.idCardText = findViewById(R.id.tv_id_card)

        // The overlay keeps playing until the first info query reports back through userResult.
        this.loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
        this.loadingHelper!!.attachToCenter(findViewById<FrameLayout>(R.id.container))
        this.loadingHelper?.playAndShowAnimation()

        findViewById<LoadingButton>(R.id.btn_confirm).setText("确定")
        findViewById<LoadingButton>(R.id.btn_confirm).setOnClickListener {
            onConfirmClick(
                this,
                it
            )
        }

        // verifyResult carries the outcome of a verify started by onConfirmClick, while userResult
        // carries the info query; both observers follow this activity's lifecycle.
        viewModel.verifyResult.observe(this) {
            this.onBind(this, enterRealName, it)
        }
        viewModel.userResult.observe(this) {
            this.onResult(this, it)
        }
        // Initial query; its answer arrives through userResult, and onResult picks which panel to
        // show.
        CoroutineHelper.launchTask(
            block = { viewModel.queryVerifyInfo() }
        )
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onCreate", false)
    }

    private fun onResult(activity: RealNameVerifyActivity, result: Result<*>) {
        // Dismissed before branching, so the overlay also goes away on errors.
        loadingHelper?.pauseAnimationAndDismiss()
        if (result.isSuccess) {
            val verifyInfoState = (result.value as VerifyInfo).state
            // State 1 counts as already verified and shows the masked details; any other state
            // shows the form.
            if (verifyInfoState == 1) {
                Analytics.event("realName")
                this.verified = true
                this.formView?.visibility = View.GONE
                this.verifiedView?.visibility = View.VISIBLE
                val mask = result.value
                this.nameText?.text = mask?.maskIdentityName
                this.idCardText?.text = mask?.maskIdentityCard
            } else {
                this.verified = false
                this.formView?.visibility = View.VISIBLE
                this.verifiedView?.visibility = View.GONE
                // Inserts the policy name into the hint and makes only that name clickable; e.g.
                // for a 20-character hint where the name starts at 12 with length 4, the normal
                // style covers 0 to 20 and the link covers 12 to 16.
                privacyHintText?.let {
                    val privacy = getString(R.string.lorriren_privacy_policy)
                    val hint = getString(R.string.real_name_verify_hint_text, privacy)
                    val  spannableString = SpannableStringBuilder()
                    val  clickString= SpannableStringBuilder(hint)
                    val clickIndex: Int = hint.indexOf(privacy)
                    clickString.setSpan(StyleSpan(Typeface.NORMAL), 0, clickString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    clickString.setSpan(PlainLinkSpan(this), clickIndex, clickIndex + privacy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.append(clickString)
                    it.text = spannableString
                }
                // Without LinkMovementMethod the span would be drawn, but taps would not reach it.
                this.privacyHintText?.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            // An error is shown only when a throwable is present; a failed result without one
            // leaves the screen unchanged.
            result.throwable?.let {
                HumanNotifyer.notifyError(
                    this,
                    it
                )
            }
        }
    }

    private fun onBind(activity: RealNameVerifyActivity, enterRealName: String?, result: Result<*>) {
        // The button leaves its loading state on any bind outcome.
        findViewById<LoadingButton>(R.id.btn_confirm).stopLoading("确定")
        if (result.isSuccess) {
            Analytics.track("bindRealName", enterRealName)
            // After a successful bind the info is queried again, so the verified panel is filled
            // by onResult rather than by the bind result itself.
            CoroutineHelper.launchTask(
                block = { viewModel.queryVerifyInfo() }
            )
        } else {
            result.throwable?.let {
                HumanNotifyer.notifyError(
                    this,
                    it
                )
            }
        }
    }

    private fun onConfirmClick(activity: RealNameVerifyActivity, view: View) {
        // Loading starts before the launch; onBind stops it when verifyResult emits.
        findViewById<LoadingButton>(R.id.btn_confirm).startLoading("认证中")
        // Both inputs are trimmed and sent as they are, with no local check for empty values.
        val name = findViewById<EditText>(R.id.input_name).text.trim().toString()
        val idCard = findViewById<EditText>(R.id.input_id_card).text.trim().toString()
        CoroutineHelper.launchTask(
            block = { VerifyCoroutine(viewModel, name, idCard).verify() }
        )
    }

    /**
     * The result code reflects the last onResult, so the caller learns whether verification was
     * completed.
     */
    override fun onBackPressed() {
        if (verified) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.RealNameVerifyActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
