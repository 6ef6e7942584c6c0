/*
 * Shows BackupErrorListFragment under the 备份出错 title. The long array under extra_space_ids is read
 * from the launching intent and handed to the fragment as an argument under the same key, so the
 * fragment takes it from its arguments rather than from the intent.
 */
package cn.lorriren.lite.ui.backup

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.backup.BackupErrorListFragment

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent


class BackupErrorListActivity : AbsToolbarActivity() {
    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.backup_error_list_activity)
        setTitle("备份出错")
        // The intent may lack the extra. An empty array is passed instead, so the fragment always
        // receives a non-null array, possibly of length zero.
        var longArrayExtra = intent.getLongArrayExtra("extra_space_ids")
        if (longArrayExtra == null) {
            longArrayExtra = LongArray(0)
        }
        // Skipped on recreation, where the restored fragment keeps the arguments it was created
        // with.
        if (bundle == null) {
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            val fragment: Fragment = BackupErrorListFragment()
            val arguments = Bundle()
            arguments.putLongArray("extra_space_ids", longArrayExtra)
            fragment.arguments = arguments
            transaction.replace(R.id.container, fragment)
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            // In that case the transaction may be lost.
            transaction.commitAllowingStateLoss()
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onCreate", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(z: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.backup.BackupErrorListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(z)
    }
}
