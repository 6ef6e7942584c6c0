/*
 * Hosts CategoryListFragment in the container view under an empty toolbar title.
 */
package cn.lorriren.presentation.ui.category

import android.os.Bundle
import app.category.list.CategoryListFragment
import cn.lorriren.presentation.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class CategoryListActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)
        title = ""

        // The fragment is added only on first creation; after the activity is recreated, the
        // fragment manager restores the existing one, so no duplicate is added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, CategoryListFragment()).commit()
        }
    }
}
