/*
 * Hosts the sync-state screen in a single fragment container. onCreate inflates the layout, sets
 * the title from a string resource and, on a fresh start only, places a SyncStateFragment in the
 * container. Each lifecycle override calls ActivityAgent.onTrace with true before its super call
 * and false after it, except onWindowFocusChanged, which only sends the true call.
 */
package cn.lorriren.lite.ui.sync

import android.os.Bundle

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import app.ui.syncstate.SyncStateFragment

public class SyncStateActivity : AbsToolbarActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onCreate", true)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.sync_state_activity)
    setTitle(R.string.text_senior_sync_state_title)
    // After recreation the fragment manager restores the fragment it already had, so adding one
    // here again would throw that restored fragment and its state away for a blank instance.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .replace(R.id.container, SyncStateFragment())
          .commit()
    }
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onCreate", false)
  }

  override fun onResume() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onResume", true)
    super.onResume()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onResume", false)
  }

  override fun onStart() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onStart", true)
    super.onStart()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onStart", false)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.sync.SyncStateActivity", "onWindowFocusChanged", true)
    super.onWindowFocusChanged(hasFocus)
  }
}
