package cn.lorriren.lite.ui.secure

import android.os.Bundle

import app.privacy.ResetPasswordFragment

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

/**
 * The privacy space's settings page (//secure/setting, the privacy tab's menu): hosts
 * [ResetPasswordFragment], whose row opens the password reset.
 */
class PrivacySettingsActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory_list)
        title = "设置"

        if (null == savedInstanceState) {
            val fragment = ResetPasswordFragment()
            fragment.arguments = Bundle().apply { putSerializable("space_context", getSpaceContext()) }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
