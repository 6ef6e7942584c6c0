package cn.lorriren.lite.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.signal.ForegroundSignal
import app.util.Permissions
import app.util.ToastUtils
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.BaseActivity

/**
 * The start's permission step (MainActivityInit.checkAuthority opens it for result 1005): asks for
 * the storage permissions the photo library needs. Granted: the permission signal lets the start
 * go on and the screen returns RESULT_OK. Refused with "don't ask again": the app's system
 * settings open, as the other version's gate (DummyActivity) did. Refused: it is recorded
 * (PrefKey.PERMISSION_DENIED) so the start does not ask again, and the screen returns
 * RESULT_CANCELED.
 */
class RequestPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_permission)
        findViewById<Button>(R.id.request_permission).setOnClickListener {
            ActivityCompat.requestPermissions(this, Permissions.permissions, REQUEST_CODE)
        }
    }

    override fun onResume() {
        super.onResume()
        // A grant made in the system settings is picked up on return.
        if (allGranted()) onGranted()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return
        if (allGranted()) {
            onGranted()
            return
        }
        val askAgain = permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
        if (askAgain) {
            AppPrefs.getInstance().configCache.putBoolean(PrefKey.PERMISSION_DENIED, true)
            ToastUtils.showToast(this, "授权失败")
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.fromParts("package", packageName, null)
            startActivity(intent)
        }
    }

    private fun allGranted(): Boolean = Permissions.permissions.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun onGranted() {
        ForegroundSignal.ForegroundSignalHolder.INSTANCE.setState(true)
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val REQUEST_CODE = 1006
    }
}
