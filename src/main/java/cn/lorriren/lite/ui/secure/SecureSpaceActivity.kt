/*
 * Hosts the secure space screen: it starts a secure session before building any UI, closes itself
 * if that fails, and ends the session in onDestroy. The album fragment fills a container that
 * stays hidden until SecureHelper's access-denied stream says otherwise. A second stream sorts
 * this space's privacy assets into image and video counts, and those counts show or hide a pinned
 * summary bar. Both subscriptions go into disposables and deliver on the main thread because they
 * touch views.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.PinnedBar
import common.toast.toast2
import io.reactivex.android.schedulers.AndroidSchedulers
import app.space.SpaceContext
import app.di.SpaceComponents
import app.privacy.SecretAlbumFragment
import shared.core.presentation.view.secure.SecureHelper

class SecureSpaceActivity : AbsToolbarActivity() {

    override fun getSpaceContext() = SpaceContext.secureSpace
    private lateinit var pinnedBar: PinnedBar
    private lateinit var containerView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session must start before any view is set up; on failure the activity finishes and
        // returns early, so no subscription is made.
        if (!SecureHelper.start(this)) {
            toast2("加密会话启动失败")
            finish()
            return
        }
        setContentView(R.layout.activity_secure_space)
        title = "加密空间"
        containerView = findViewById<FrameLayout>(R.id.container)
        // Starts hidden so album content stays out of sight until the first access-denied value
        // arrives.
        containerView.visibility = View.INVISIBLE
        disposables.add(SecureHelper.accessDeniedObservable.observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(::updateContainerVisibility)
        { it.printStackTrace() })

        pinnedBar = getPinnedBar()
        pinnedBar.setContainerBackgroundColor(R.color.host_bg_primary)
        pinnedBar.setInfoTextColor(R.color.host_text_tertiary)

        val assetQuery = AssetQuery.create(getSpaceContext()).isPrivacy()
        disposables.add(SpaceComponents.getSpaceComponent(getSpaceContext()).assetQueryMgr.observeQuery(assetQuery)
                .map { it.get() }.map(::countImagesAndVideos)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateSecureCountInfo(it) }
        )

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().let {
                val fragment = SecretAlbumFragment()
                val bundle = Bundle()
                bundle.putSerializable("space_context", getSpaceContext())
                fragment.arguments = bundle
                it.replace(R.id.container, fragment)
                it.commit()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SecureHelper.stop()
    }

    /**
     * The flag means access is denied: true hides the container, false shows it.
     */
    private fun updateContainerVisibility(visible: Boolean){
        containerView.visibility = if(visible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Each entry counts at most once, checked as an image first; entries that are neither are
     * ignored, so two photos, one video and one other asset give (2, 1).
     */
    private fun countImagesAndVideos(assets: List<AssetEntry>): Pair<Int, Int> {
        var images = 0
        var videos = 0
        for (entry in assets) {
            if (entry.asset.isImage()) {
                images++
            } else if (entry.asset.isVideo()) {
                videos++
            }
        }
        return Pair(images, videos)
    }

    /**
     * Both counts zero dismiss the bar; otherwise the text is the secure_count prefix, the photo
     * part, a full-width comma only when both parts exist, then the video part, so (3, 0) gives
     * the prefix plus the photo text.
     */
    fun updateSecureCountInfo(it: Pair<Int, Int>) {
        val (photoCount, videoCount) = it
        if (photoCount == 0 && videoCount == 0) {
            pinnedBar.dismiss()
        } else {
            val spanText = StringBuilder(String.format(getString(R.string.secure_count)))

            if (photoCount != 0) {
                spanText.append(String.format(getString(R.string.photos_num), photoCount))
            }
            if (photoCount != 0 && videoCount != 0) {
                spanText.append("，")
            }

            if (videoCount != 0) {
                spanText.append(String.format(getString(R.string.videos_num), videoCount))
            }
            pinnedBar.setInfoText(spanText.toString())
            pinnedBar.show()
        }
    }

}
