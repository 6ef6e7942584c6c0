/*
 * Hosts LoginDeviceListFragment in R.id.frame under a toolbar with a fixed title. onCreate,
 * onStart and onResume wrap their work in ActivityAgent.onTrace calls, passing true before the
 * work and false after it.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.checkin.ui.LoginDeviceListFragment

class LoginDevicesActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login_devices)
        // The fragment is added only on first creation. After recreation the restored fragment is
        // already in the frame, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.frame, LoginDeviceListFragment())
                commit()
            }
        }
        // The transaction is committed asynchronously, so the title is set before the fragment is
        // actually attached.
        setTitle("多设备管理")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.LoginDevicesActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
