/*
 * Places a ShareSpaceFragment for the activity's space context into the fragment container. On
 * every space-change event it launches a coroutine task that runs UpdateTitleAction with this
 * activity.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import app.di.SpaceComponents
import app.share.space.ShareSpaceFragment
import app.space.feed.UpdateTitleAction
import n.b.z.coroutine.CoroutineHelper
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class SharedSpaceActivity : AbsToolbarActivity() {
    private var shareSpaceFragment: ShareSpaceFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shared_space)
        // Replacing only when there is no saved state avoids putting a second fragment over the
        // one the fragment manager restores.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // In a fresh onCreate the field is still null, so every first launch gets a new
            // instance from getInstance.
            if (shareSpaceFragment == null) {
                shareSpaceFragment = ShareSpaceFragment.getInstance(getSpaceContext())
            }
            transaction.replace(R.id.frame_fragment_container, shareSpaceFragment!!)
            transaction.commit()
        }

        // Refresh whenever the space list changes; errors are ignored
        disposables.add(
            SpaceComponents.getDefaultSpaceComponent().spaces.observeSpaceChange()
                .subscribe({
                    CoroutineHelper.launchTask(block = { UpdateTitleAction(this@SharedSpaceActivity).execute() })
                }) { }
        )
    }
}
