package cn.lorriren.lite.ui

import android.os.Bundle

import album.dialog.TypePhotoFragment

import cn.lorriren.lite.R

/**
 * Hosts [TypePhotoFragment] for the //photos/video, gif, screenshot, recycler, path and location
 * routes; the fragment reads the page flags from this activity's intent and sets the title.
 */
class TypePhotosActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory_list)

        if (null == savedInstanceState) {
            val fragment = TypePhotoFragment()
            fragment.arguments = Bundle().apply { putSerializable("space_context", getSpaceContext()) }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }
}
