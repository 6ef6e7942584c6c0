/*
 * Hosts the album list screen. On first creation it puts an AlbumListFragment, built from the
 * space context, into the container of the directory-list layout, then sets a fixed title. Each
 * lifecycle override calls ActivityAgent.onTrace with true before delegating to super, and most
 * also call it with false afterwards.
 */
package cn.lorriren.lite.ui.album

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction

import app.album.ui.AlbumListFragment
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

class MyAlbumsActivity : AppToolbarActivity() {
    override fun onCreate(bundle: Bundle?) {
        // Sits before super.onCreate, so this call and the false call at the end enclose layout
        // inflation and fragment setup.
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(R.layout.activity_directory_list)
        if (bundle == null) {
            // Attach the albums fragment only on first creation; after a restore the fragment manager brings it back
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            // replace swaps out any fragment already in R.id.container, and the new fragment gets
            // this activity's space context.
            transaction.replace(R.id.container, AlbumListFragment.newInstance(getSpaceContext()))
            transaction.commit()
        }
        // This is outside the bundle check, so the title is also set after every restore.
        setTitle("我的相册")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
