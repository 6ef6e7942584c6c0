/*
 * Shows shared-space usage by hosting a SpaceListFragment in the container of its layout, with a
 * fixed literal title. The fragment is added only on a fresh start. Lifecycle overrides wrap their
 * super calls in ActivityAgent.onTrace true/false calls; onWindowFocusChanged sends only the true
 * call.
 */
package cn.lorriren.lite.ui.usage

import android.os.Bundle

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import app.dialog.SpaceListFragment

class SpaceUsageActivity : AppToolbarActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onCreate", true)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_savebox_usage)

    title = "共享空间使用统计"
    // With saved state present, the restored SpaceListFragment is kept; replacing it would lose
    // its restored state.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.container, SpaceListFragment())
          .commit()
    }
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onCreate", false)
  }

  override fun onResume() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onResume", true)
    super.onResume()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onResume", false)
  }

  override fun onStart() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onStart", true)
    super.onStart()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onStart", false)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.usage.SpaceUsageActivity", "onWindowFocusChanged", true)
    super.onWindowFocusChanged(hasFocus)
  }
}
