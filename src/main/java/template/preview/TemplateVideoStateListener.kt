/*
 * Logs player state changes. When the activity has set wasPlaying, it pauses the video as soon as
 * the video reaches the playing state.
 */
package template.preview

import android.util.Log
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class TemplateVideoStateListener(val activity: TemplatePreviewActivity) : BaseVideoView.OnStateChangeListener {

    override fun onPlayStateChanged(playState: Int) {
        Log.d("TemplatePreview", "onPlayStateChanged: $playState")
        if (activity.wasPlaying && playState == VideoView.STATE_PLAYING) {
            activity.mVideoView.pause()
            // Clearing the flag means only the first playing transition after it is set gets
            // paused.
            activity.wasPlaying = false
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        Log.d("TemplatePreview", "onPlayerStateChanged: $playerState")
    }
}
