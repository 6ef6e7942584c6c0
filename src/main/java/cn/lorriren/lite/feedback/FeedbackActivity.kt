/*
 * Hosts the two feedback pages, a FAQ list and a chat, in a ViewPager with a MagicIndicator tab
 * strip above it. onCreate builds one fragment list and hands it to both the pager adapter and the
 * tab adapter, so tab i and page i always show the same fragment. When a launched screen returns
 * RESULT_OK, onActivityResult moves the pager to index 1, the chat page. The lifecycle overrides
 * only wrap their super calls in enter/exit trace calls for the APM agent.
 */
package cn.lorriren.lite.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.feedback.tabs.FeedbackTabAdapter
import app.feedback.fragment.BaseFeedbackFragment
import app.feedback.fragment.FaqListFragment
import app.feedback.fragment.FeedbackChatFragment
import app.feedback.list.HelpPagerAdapter
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppToolbarActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FeedbackActivity : AppToolbarActivity() {

    /**
     * Both pages are created in onCreate only when still null, so an instance already set here is
     * kept; the list order puts this one at index 0 and secondPage at index 1.
     */
    var firstPage: FaqListFragment? = null
    var secondPage: FeedbackChatFragment? = null
    var commonNavigator: CommonNavigator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The true/false pair marks the start and end of the method body for tracing.
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onCreate", true)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)
        title = "用户反馈"
        if (firstPage == null) {
            firstPage = FaqListFragment()
        }
        if (secondPage == null) {
            secondPage = FeedbackChatFragment()
        }
        // This single list feeds both HelpPagerAdapter and FeedbackTabAdapter; reordering it
        // changes which page index 1 in onActivityResult selects.
        val fragments = ArrayList<BaseFeedbackFragment>(2).apply {
            add(firstPage!!)
            add(secondPage!!)
        }

        findViewById<ViewPager>(R.id.viewpager).adapter = HelpPagerAdapter(this, supportFragmentManager, fragments)

        commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        commonNavigator!!.isAdjustMode = true

        // bind forwards the pager's scroll and selection events to the indicator, keeping the
        // highlighted tab in step with the visible page.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.viewpager))
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator

        commonNavigator!!.adapter = FeedbackTabAdapter(this, fragments)
        commonNavigator!!.isReselectWhenLayout = false
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onCreate", false)
    }

    /**
     * The request code is ignored, so RESULT_OK from any launched screen switches to the chat
     * page, such as the one MessagePosterFragment sets after a successful submit; any other result
     * leaves the current page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.feedback.FeedbackActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
