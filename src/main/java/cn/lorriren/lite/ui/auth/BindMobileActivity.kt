/*
 * Hosts the phone-binding and phone-change screens. onCreate copies page_type, sms_ticket and
 * is_start_page from the Intent into fields, picks a fragment by page_type, mounts it at once, and
 * fills the title area when the fragment is a TitleProvider. Results from child screens are
 * forwarded to the fragment and copied into this activity's own result. Only request 1011
 * returning OK closes the activity.
 */
package cn.lorriren.lite.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import androidx.fragment.app.FragmentTransaction

import app.auth.login.BindPhoneFragment
import app.auth.login.ChangeMobileFragment
import app.auth.login.SmsCodeFragment
import app.auth.login.TitleProvider
import app.util.Logger2

class BindMobileActivity : AppToolbarActivity() {
    private var fragment: Fragment? = null
    /**
     * Defaults to bind_mobile, and onCreate keeps that default when the extra is absent.
     */
    private var pageType = "bind_mobile"
    private var isStartPage = false
    /**
     * The ticket from an earlier SMS verification, handed to BindPhoneFragment. It is null when
     * the extra is missing.
     */
    private var smsTicket: String? =
        null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, is mirrored as this activity's result, so a
        // later one overwrites an earlier one.
        setResult(resultCode, data)
        // Only an OK for request 1011 closes the activity; other results leave it open.
        if(requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_mobile)
        pageType = intent.getStringExtra("page_type") ?: "bind_mobile"
        smsTicket = intent.getStringExtra("sms_ticket")
        isStartPage = intent.getBooleanExtra("is_start_page", false)
        Logger2.debug("AuthActivity", "onCreate $this")
        // input_old_mobile and verify_old_mobile get their own screens. change_mobile and every
        // other value, bind_mobile included, use BindPhoneFragment with the page type and ticket.
        fragment = when (pageType) {
            "input_old_mobile" -> ChangeMobileFragment()
            "verify_old_mobile" -> SmsCodeFragment.newInstance(5)
            "change_mobile" -> BindPhoneFragment().apply {
                this.pageType = this@BindMobileActivity.pageType
                // change_mobile always passes spaceReady false, while the default branch passes
                // is_start_page.
                this.spaceReady = false
                this.ticket = smsTicket
            }
            else -> BindPhoneFragment().apply {
                this.pageType = this@BindMobileActivity.pageType
                this.spaceReady = isStartPage
                this.ticket = smsTicket
            }
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment!!)
        // Added at once: the title below is read from it, which needs it attached.
        transaction.commitNow()
        if(fragment is TitleProvider) {
            // On the start page the toolbar is made INVISIBLE, keeping its space, but only when
            // the fragment provides a title.
            if(isStartPage) {
                toolbarLayout?.visibility = View.INVISIBLE
            }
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
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onCreate", false)
    }


    /**
     * Drops the fragment reference after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.fragment = null
    }

    /**
     * Each lifecycle override brackets its superclass call with tracing begin and end markers.
     */
    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.BindMobileActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
