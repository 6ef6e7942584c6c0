/*
 * Opens the membership purchase screen by hosting a VipFragment built from two intent extras: the
 * page the user came from and the tab to show first. The fragment is created only on a fresh
 * start, and the title is a fixed literal. Lifecycle overrides bracket their super calls with
 * ActivityAgent.onTrace true/false calls.
 */
package cn.lorriren.lite.ui.vip

import android.os.Bundle

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import app.vip.VipFragment

class VipActivity : AppToolbarActivity() {

  public override fun onCreate(savedInstanceState: Bundle?) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onCreate", true)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.vip_activity)

    // The !! throws NullPointerException when the starting intent lacks this extra. The extra is
    // read before the saved-state check, so it is required on recreation too.
    val fromPage = intent.getStringExtra(VipFragment.EXTRA_KEY_FROM_PAGE)!!
    // With no tab index extra, tab index 2 is used.
    val defaultTabIndex = intent.getIntExtra(VipFragment.EXTRA_KEY_TAB_INDEX, 2)
    // Only a fresh start builds the fragment; after recreation the restored VipFragment keeps its
    // own arguments.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.container, VipFragment.newInstance(fromPage, defaultTabIndex))
          .commit()
    }
    title = "购买会员"
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onCreate", false)
  }

  override fun onResume() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onResume", true)
    super.onResume()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onResume", false)
  }

  override fun onStart() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onStart", true)
    super.onStart()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onStart", false)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.VipActivity", "onWindowFocusChanged", true)
    super.onWindowFocusChanged(hasFocus)
  }
}
