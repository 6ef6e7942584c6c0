package cn.lorriren.lite.ui.space

import android.os.Bundle
import android.widget.TextView
import app.di.SpaceComponents
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import n.b.z.coroutine.CoroutineHelper

/**
 * Settings page of one shared space, opened by the router with the space id under
 * "key_goto_space_id" (the activity's space context otherwise); shows the space's name.
 */
class SpaceSettingActivity : AbsToolbarActivity() {
    var spaceId: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_setting)
        title = "空间设置"
        spaceId = intent.getLongExtra("key_goto_space_id", getSpaceContext().spaceId)
        val spaces = SpaceComponents.getDefaultSpaceComponent().spaces
        CoroutineHelper.createScope().launch {
            val space = spaces.getSpace(spaceId)
            withContext(Dispatchers.Main) {
                findViewById<TextView>(R.id.tv_space_name).text = space?.name ?: ""
            }
        }
    }
}
