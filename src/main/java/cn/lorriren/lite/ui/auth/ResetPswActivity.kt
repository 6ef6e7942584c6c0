/*
 * Hosts one page of the password-reset flow, choosing the fragment from the "auth_page" extra and
 * showing that page's title and hint in the header when it provides them. When the activity is
 * recreated, the fragment the manager already restored into the container is kept instead of the
 * new instance. Activity results are forwarded to the current page, after which the activity
 * finishes.
 */
package cn.lorriren.lite.ui.auth

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.auth.login.PhoneAuthFragment
import app.auth.login.ResetPasswordFragment
import app.auth.login.SmsCodeFragment
import app.auth.login.TitleProvider

class ResetPswActivity : AbsToolbarActivity() {

    /**
     * The page placed in the container; it supplies the header text and receives forwarded
     * activity results.
     */
    private var currentPage: Fragment? = null

    /**
     * Every result goes to the current page first, then this screen closes whatever the request or
     * result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentPage?.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pwd_activity)

        var page = intent.getStringExtra("auth_page")

        // Each page gets newInstance(2); a missing or unknown auth_page value falls back to
        // PhoneAuthFragment. The instance built here is dropped if a restored page is found below.
        this.currentPage = when (page) {
            "sms_auth_reset_psw" -> {
                SmsCodeFragment.newInstance(2)
            }
            "reset_psw" -> {
                ResetPasswordFragment.newInstance(2)
            }
            else -> {
                PhoneAuthFragment.newInstance(2)
            }
        }

        val restoredPage = supportFragmentManager.findFragmentById(R.id.container)
        if (restoredPage != null) {
            // On recreation the fragment restored by the fragment manager is kept.
            this.currentPage = restoredPage
        } else {
            val t = supportFragmentManager.beginTransaction()
            t.add(R.id.container, currentPage!!)
            // Added at once: the title below is read from it, which needs it attached.
            t.commitNow()
        }

        // The header appears only for pages that implement TitleProvider; LinkMovementMethod lets
        // any spans in the hint respond to taps.
        if (currentPage is TitleProvider) {
            val pageProxy = currentPage as TitleProvider
            findViewById<TextView>(R.id.tv_title).text = pageProxy.title
            findViewById<TextView>(R.id.tv_sub_title).text = pageProxy.hint
            findViewById<TextView>(R.id.tv_sub_title).movementMethod = LinkMovementMethod.getInstance()

            findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onCreate", false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the fragment reference once the activity is destroyed.
        currentPage = null
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.ResetPswActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
