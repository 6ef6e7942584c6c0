/*
 * Hosts the location list by inflating a layout with a container and placing a
 * LocationListFragment in it only on first creation, so after recreation the fragment restored by
 * the system is kept.
 */
package cn.lorriren.presentation.ui.location

import android.os.Bundle
import app.location.list.LocationListFragment
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class LocationListActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location_list_activity)
        title = "地点"
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, LocationListFragment())
                .commit()
        }
    }

}
