/*
 * Shows the feedback poster layout under a toolbar with a fixed title. Pressing back reports
 * RESULT_CANCELED and finishes, so a caller that waits for RESULT_OK, such as FeedbackActivity,
 * keeps its current page. The lifecycle overrides only bracket their super calls with trace calls.
 */
package cn.lorriren.lite.feedback

import android.app.Activity
import android.os.Bundle
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

class FeedbackPosterActivity : AbsToolbarActivity() {

    /**
     * Back sets RESULT_CANCELED, the same code the poster fragment's home item sets, so leaving is
     * never reported as a successful submit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onCreate", true)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback_poster)
        title = "用户反馈"
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onCreate", false)
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackPosterActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {}
}
