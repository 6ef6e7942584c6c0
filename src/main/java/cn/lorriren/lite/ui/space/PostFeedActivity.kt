/*
 * Hosts a PostFeedFragment that posts into the activity's own space context and is told which
 * space the user came from. The source space is read from the "key_from_space" extra and falls
 * back to SpaceContext.mySpace when the extra is absent.
 */
package cn.lorriren.lite.ui.space

import android.os.Bundle
import app.space.SpaceContext
import app.space.feed.PostFeedFragment
import app.util.Logger2
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

class PostFeedActivity : AbsToolbarActivity() {
    private var postFeedFragment: PostFeedFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "发布动态"
        setContentView(R.layout.activity_post_feed)
        val fromSpaceContext = intent.getSerializableExtra("key_from_space")
            ?: SpaceContext.mySpace
        // The fragment is created only on first launch, because after recreation the fragment
        // manager restores it; postFeedFragment is then left null.
        if (savedInstanceState == null) {
            postFeedFragment = PostFeedFragment().also {
                it.spaceContext = getSpaceContext()
                // The extra must hold a SpaceContext, since any other Serializable throws
                // ClassCastException at this cast.
                it.fromSpaceContext = fromSpaceContext as SpaceContext
                Logger2.info(
                    "PostFeedFragment",
                    "from: " + fromSpaceContext.spaceId + ", to: " + getSpaceContext().spaceId
                )
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_preview, postFeedFragment!!)
                .commit()
        }
    }
}
