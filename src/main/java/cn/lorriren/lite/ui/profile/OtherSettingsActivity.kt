/*
 * Hosts SettingsFragment in R.id.frame with a fixed title. It extends AppToolbarActivity rather
 * than AbsToolbarActivity like the other profile screens. onCreate, onStart and onResume wrap
 * their work in ActivityAgent.onTrace calls, passing true on entry and false on exit.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.checkin.ui.SettingsFragment

class OtherSettingsActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_other_settings)
        // The fragment is added only on first creation. After recreation the restored fragment
        // already fills the frame, so adding again would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.frame, SettingsFragment())
                commit()
            }
        }
        setTitle("设置")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.OtherSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
