/*
 * Shows the folder list screen by hosting a FolderListFragment in the container and handing it
 * this activity's space context under the "space_context" key. The fragment is added only on first
 * creation, because after recreation the fragment manager restores it together with its arguments.
 */
package cn.lorriren.lite.ui.directory

import android.os.Bundle

import folder.ui.FolderListFragment

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

class DirectoryListActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory_list)
        title = "文件夹"

        if (null == savedInstanceState) {
            val ft = supportFragmentManager.beginTransaction()
            val fragment = FolderListFragment()
            val args = Bundle()
            val spaceContext = getSpaceContext()
            args.putSerializable("space_context", spaceContext)
            fragment.arguments = args
            ft.replace(R.id.container, fragment)
            ft.commit()
        }
    }
}
