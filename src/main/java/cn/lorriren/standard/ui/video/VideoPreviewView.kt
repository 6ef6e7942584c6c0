/*
 * Inflates the preview layout into itself and, as a player control component, reacts only to
 * play-state changes by showing or hiding the thumbnail view iv_thumb.
 */
package cn.lorriren.standard.ui.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import cn.lorriren.standard.ui.R
import xyz.doikki.videoplayer.controller.ControlWrapper
import xyz.doikki.videoplayer.controller.IControlComponent
import xyz.doikki.videoplayer.player.VideoView

/**
 * A video page's cover (iv_thumb): shown until the player put on the page plays, and again
 * when it is released.
 */
class VideoPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IControlComponent {

    init {
        // Attaching the layout to this FrameLayout makes iv_thumb a descendant, which the
        // findViewById calls in onPlayStateChanged depend on.
        LayoutInflater.from(context).inflate(R.layout.layout_video_preview_view, this, true)
    }

    override fun attach(controlWrapper: ControlWrapper) {}

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // Any other play state leaves the thumbnail as it is, so once playing starts it stays gone
        // until the player goes back to idle.
        when (playState) {
            VideoView.STATE_IDLE -> findViewById<View>(R.id.iv_thumb).visibility = View.VISIBLE
            VideoView.STATE_PLAYING -> findViewById<View>(R.id.iv_thumb).visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
