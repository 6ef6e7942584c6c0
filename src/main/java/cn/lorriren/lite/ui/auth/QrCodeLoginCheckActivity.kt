/*
 * Shows the QR-login confirmation screen under a fixed toolbar title and mounts
 * QrLoginConfirmFragment only on a fresh start. The lifecycle overrides bracket their superclass
 * calls with tracing markers.
 */
package cn.lorriren.lite.ui.auth

import android.os.Bundle

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import androidx.fragment.app.FragmentTransaction

import app.auth.login.QrLoginConfirmFragment

class QrCodeLoginCheckActivity : AppToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_check)
        setTitle("扫码登录")
        // After recreation the fragment manager restores the fragment already in the container, so
        // replacing it here would discard that restored instance.
        if(savedInstanceState == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, QrLoginConfirmFragment())
            // An asynchronous commit is enough here, since nothing in this method reads from the
            // fragment after it is added.
            transaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.QrCodeLoginCheckActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
