/*
 * Plays one music story in a web page and lets the user delete it. The story id and name come from
 * the launch intent; the name is pinned as the title. Lifecycle callbacks drive playback by
 * calling the page's pausePlayMusic and startPlayMusic functions. Choosing a menu item sends a
 * POST delete request, then on the main thread either finishes the page or shows the error code
 * and message.
 */
package cn.lorriren.lite.ui.musicstory

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.network.api.ApiBean
import app.network.api.LorrirenApi as ApiClient
import app.util.Logger2
import app.core.util.coroutine.launchTaskWithErrorToast
import cn.lorriren.network.entity.NDeleteStoryRequest
import cn.lorriren.network.entity.NDeleteStoryResponse
import cn.lorriren.network.response.NResponse
import cn.lorriren.presentation.ui.WebActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import core.ext.execute
import app.util.CommonHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicStoryPlayActivity: WebActivity() {
    var storyId: Long = 0
    var storyName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // A missing storyId extra reads as 0, and that value is what the delete request carries.
        storyId = intent.getLongExtra("storyId", 0)
        storyName = intent.getStringExtra("storyName") ?: ""
        // Calls super directly because the override below ignores its argument.
        super.setTitle(storyName)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onCreate", false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds one item; onOptionsItemSelected never checks which item was picked, so selecting
        // any item sends the delete request.
        menu?.add("")
        return true
    }

    override fun onDestroy() {
        // Replaces the story page before the WebView is torn down, so its scripts and audio stop
        // running.
        webView?.loadUrl("about:blank")
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Runs after super.onPause, so playback pauses each time the page leaves the foreground;
        // onResume restarts it.
        webView?.loadUrl("javascript:pausePlayMusic()")
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onResume", true)
        super.onResume()
        webView?.loadUrl("javascript:startPlayMusic()")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onResume", false)
    }

    override fun setTitle(title: CharSequence?) {
        // Whatever title is passed in, storyName is shown, so no caller can replace it.
        super.setTitle(storyName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Deletes the story on the server and closes the page when it succeeds
        launchTaskWithErrorToast {
            val client = ApiClient.getInstance()
            val request = NDeleteStoryRequest(storyId)
            Logger2.info("MusicStoryRepoImpl", "deleteStory,req:$request")
            val builder = client.httpClient.newBuilder()
            builder.appendPath("/sf/\${sourceFrom}/v4/DeleteStory")
            builder.setRequestMethod(ApiBean.RequestMethod.POST)
            builder.setBody(request)
            // The cast throws if the result is not an NResponse.
            val response = execute(builder.build(NDeleteStoryResponse::class.java)) as NResponse
            // Switches to the main thread because showing a toast and calling finish both act on
            // the UI.
            withContext(Dispatchers.Main) {
                // A response code of 0 counts as success and closes the page; any other code is
                // shown together with the message.
                if (response.code == 0) {
                    CommonHelpers.showToast(this@MusicStoryPlayActivity, "")
                    finish()
                } else {
                    // The message is built but not logged
                    "delete err:$response"
                    CommonHelpers.showToast(this@MusicStoryPlayActivity, "" + response.code + " " + response.message)
                }
            }
        }
        return true
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
