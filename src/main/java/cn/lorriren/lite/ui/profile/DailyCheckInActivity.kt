/*
 * Shows DailyCheckInFragment inside R.id.frame under a titled toolbar that uses the Z_UNDER_TB
 * style. onCreate, onStart and onResume wrap their work in ActivityAgent.onTrace calls, passing
 * true before the work and false after it.
 */
package cn.lorriren.lite.ui.profile

import android.os.Bundle
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.checkin.ui.DailyCheckInFragment
import app.space.router.ToolbarStyle

class DailyCheckInActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_daily_check_in)
        setTitle(R.string.daily_checkin)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the frame.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                add(R.id.frame, DailyCheckInFragment())
                commit()
            }
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.DailyCheckInActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Replaces the toolbar style that AbsToolbarActivity would otherwise use for this screen.
     */
    override fun getToolbarStyle(): ToolbarStyle = ToolbarStyle.Z_UNDER_TB
}
