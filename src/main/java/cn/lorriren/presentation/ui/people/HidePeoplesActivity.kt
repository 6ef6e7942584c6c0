/*
 * Shows hidden people by reusing the peoples layout and adding a HiddenPeoplesFragment to its
 * container only on first creation, so a recreated activity keeps its restored fragment instead of
 * stacking a second one.
 */
package cn.lorriren.presentation.ui.people

import android.os.Bundle
import app.people.ui.HiddenPeoplesFragment
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class HidePeoplesActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.peoples_activity)
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, HiddenPeoplesFragment())
                .commit()
        }
        title = "已隐藏的人物"
    }
}
