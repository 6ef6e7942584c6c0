/*
 * Shows SolmeLioFragment inside the activity_pick_country_code layout under the
 * select_counrty_code_title title. Each lifecycle override wraps its super call in
 * ActivityAgent.onTrace calls, true on entry and false on exit; onWindowFocusChanged records only
 * the entry.
 */
package cn.lorriren.lite.ui.auth.solmelio

import android.os.Bundle

import app.solmelio.SolmeLioFragment

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import androidx.fragment.app.FragmentTransaction

class SolmeLioActivity : AbsToolbarActivity() {
    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onCreate", true)
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        autoReport = false
        super.onCreate(bundle)
        setContentView(R.layout.activity_pick_country_code)
        // A null bundle means a first start. On recreation the fragment manager restores the
        // fragment by itself, and replacing it here would rebuild it and drop its restored state.
        if (bundle == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, SolmeLioFragment())
            transaction.commit()
        }
        // The title is set after the layout is inflated, at the end of creation.
        setTitle(R.string.select_counrty_code_title)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.auth.solmelio.SolmeLioActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }
}
