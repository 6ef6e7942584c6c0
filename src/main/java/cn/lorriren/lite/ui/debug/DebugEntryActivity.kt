/*
 * Hosts the debug settings screen by inflating its layout, adding a DebugSettingsFragment to the
 * container only on first creation so a recreated activity keeps the restored fragment, then
 * setting the toolbar title.
 */
package cn.lorriren.lite.ui.debug

import android.os.Bundle

import app.debug.settings.DebugSettingsFragment

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class DebugEntryActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_entry)
        if (null == savedInstanceState) {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.container, DebugSettingsFragment())
            ft.commit()
        }
        title = "开发者模式"
    }
}
