package cn.lorriren.lite.ui.musicstory

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.core.network.http.ApiClient
import app.core.network.http.method.HttpMethod
import app.util.Logger2
import app.core.util.coroutine.launchTaskWithErrorToast
import cn.lorriren.network.entity.NDeleteStoryRequest
import cn.lorriren.network.entity.NDeleteStoryResponse
import cn.lorriren.network.entity.NResponse
import cn.lorriren.presentation.ui.WebActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import i.y.c0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicStoryPlayActivity: WebActivity() {
    var storyId: Long = 0
    var storyName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        storyId = intent.getLongExtra("storyId", 0)
        storyName = intent.getStringExtra("storyName") ?: ""
        super.setTitle(storyName)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onCreate", false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add("")
        return true
    }

    override fun onDestroy() {
        webView?.loadUrl("about:blank")
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.loadUrl("javascript:pausePlayMusic()")
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onResume", true)
        super.onResume()
        webView?.loadUrl("javascript:startPlayMusic()")
        ActivityAgent.onTrace("cn.lorriren.lite.ui.musicstory.MusicStoryPlayActivity", "onResume", false)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(storyName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Deletes the story on the server and closes the page when it succeeds
        launchTaskWithErrorToast {
            val client = ApiClient.getInstance()
            val request = NDeleteStoryRequest(storyId)
            Logger2.i("MusicStoryRepoImpl", "deleteStory,req:$request")
            val builder = client.requestFactory.newRequest()
            builder.path("/sf/\${sourceFrom}/v4/DeleteStory")
            builder.method = HttpMethod.POST
            builder.body(request)
            val response = c0.a(builder.build(NDeleteStoryResponse::class.java)) as NResponse
            withContext(Dispatchers.Main) {
                if (response.code == 0) {
                    c0.b(this@MusicStoryPlayActivity, "")
                    finish()
                } else {
                    // The message is built but not logged
                    "delete err:$response"
                    c0.b(this@MusicStoryPlayActivity, "" + response.code + " " + response.message)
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
