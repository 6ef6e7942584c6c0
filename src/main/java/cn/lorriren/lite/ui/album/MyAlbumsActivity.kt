package cn.lorriren.lite.ui.album

import android.os.Bundle

import cn.lorriren.lite.ui.AppToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import k2.l.a.k0

/**
 * Screen hosting the user's albums list; every lifecycle override is bracketed by
 * ActivityAgent.onTrace start/end calls so each phase is timed.
 */
class MyAlbumsActivity : AppToolbarActivity() {
    override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onCreate", true)
        super.onCreate(bundle)
        setContentView(2131493195)
        if (bundle == null) {
            // Attach the albums fragment only on first creation; after a restore the fragment manager brings it back
            val transaction: k0 = k2.l.a.a(k())
            transaction.b(2131296563, j.a.a.a.f.k0.a(spaceContext))
            // The replace is only applied once this transaction is committed.
            transaction.b()
        }
        // Set after setContentView so the toolbar exists when the title is applied.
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

    /**
     * No closing trace call here, so this trace stays open past the return.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.album.MyAlbumsActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
