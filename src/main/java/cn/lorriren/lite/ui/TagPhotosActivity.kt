package cn.lorriren.lite.ui

import android.os.Bundle

import album.dialog.TagPhotosFragment

import cn.lorriren.lite.R

/**
 * Hosts [TagPhotosFragment] for the //photos/tag, //photos/album and //photos/people routes; the
 * fragment reads the id from this activity's intent and sets the title.
 */
class TagPhotosActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory_list)

        if (null == savedInstanceState) {
            val fragment = TagPhotosFragment()
            fragment.arguments = Bundle().apply { putSerializable("space_context", getSpaceContext()) }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
