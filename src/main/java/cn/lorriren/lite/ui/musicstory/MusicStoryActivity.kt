/*
 * Hosts the music story screen: it inflates activity_music_story into the toolbar activity and
 * blanks the toolbar title. Each lifecycle callback is bracketed by ActivityAgent.onTrace calls,
 * true before and false after the work, so the time spent in that callback can be traced.
 */
package cn.lorriren.lite.ui.musicstory

import android.os.Bundle
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

class MusicStoryActivity: AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_story)
        // Set after setContentView, so the toolbar already exists and shows no title text.
        title = ""
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
