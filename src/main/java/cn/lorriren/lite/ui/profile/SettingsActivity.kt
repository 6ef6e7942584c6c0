package cn.lorriren.lite.ui.profile

import android.os.Bundle
import app.checkin.ui.SpaceSettingsFragment
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

/**
 * The settings page ("我的"): hosts SpaceSettingsFragment in R.id.frame.
 */
class SettingsActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_settings)
        // On recreation the fragment manager restores the fragment; adding again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame, SpaceSettingsFragment())
                .commit()
        }
        setTitle("设置")
    }
}
