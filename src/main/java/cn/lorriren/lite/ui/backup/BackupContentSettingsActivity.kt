/*
 * Shows FunctionTabFragment inside the activity_backup_content_settings layout and sets no title
 * of its own. onCreate, onStart and onResume each wrap their super call in ActivityAgent.onTrace
 * entry and exit calls, while onWindowFocusChanged records only the entry.
 */
package cn.lorriren.lite.ui.backup

import android.os.Bundle

import app.backup.FunctionTabFragment

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import androidx.fragment.app.FragmentTransaction as k0

class BackupContentSettingsActivity : AppToolbarActivity() {
    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.activity_backup_content_settings)
        // Runs only on a first start. On recreation the fragment manager brings back the existing
        // FunctionTabFragment, so a second replace would rebuild it for no purpose.
        if (bundle == null) {
            val transaction: k0 = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.container, FunctionTabFragment())
            // commit is asynchronous, so the fragment is attached after onCreate returns rather
            // than at once.
            transaction.commit()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupContentSettingsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }
}
