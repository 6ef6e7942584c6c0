/*
 * Shows download errors by hosting a DownloadErrorFragment and forwarding the space IDs from the
 * launching intent under the same "extra_space_ids" key. The fragment is added only on first
 * creation, because the fragment manager restores it afterwards.
 */
package cn.lorriren.lite.ui.download

import android.os.Bundle

import app.download.complete.DownloadErrorFragment

import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

class DownloadErrorListActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_error_list)
        title = "下载出错"

        // A missing extra becomes an empty array, so the fragment always gets a non-null array.
        val spaceIds = (intent.getLongArrayExtra("extra_space_ids") ?: LongArray(0))

        if (null == savedInstanceState) {
            val ft = supportFragmentManager.beginTransaction()
            val fragment = DownloadErrorFragment()
            val args = Bundle()
            args.putLongArray("extra_space_ids", spaceIds)
            fragment.arguments = args
            ft.replace(R.id.container, fragment)
            ft.commit()
        }
    }
}
