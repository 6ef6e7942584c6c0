/*
 * Hosts MyProfileFragment in R.id.frame under a toolbar with a fixed title. onCreate, onStart and
 * onResume wrap their work in ActivityAgent.onTrace calls, passing true on entry and false on
 * exit.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.checkin.ui.MyProfileFragment

class MyProfileActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_profile)
        // The fragment is added only when there is no saved state. On recreation the fragment
        // manager restores the existing one, and a second add would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.frame, MyProfileFragment())
                commit()
            }
        }
        setTitle("个人信息")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.MyProfileActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
