/*
 * Entry activity for deep links. It logs details of the launching intent and records an analytics
 * event tagged as push or other. It then opens the main screen, hands the data URI to
 * DeepLinkRouter and closes itself. A link counts as coming from a notification only when the
 * link_type extra equals the push constant.
 */
package cn.lorriren.lite.deeplink

import android.os.Bundle
import app.space.SpaceContext
import cn.lorriren.lite.R
import cn.lorriren.lite.ui.AppBaseActivity
import cn.lorriren.presentation.base.SpaceNavigator
import cn.lorriren.utils.Logger
import cn.lorriren.utils.monitor.Analytics
import com.ss.android.push.IntentUtils

class DeepLinkActivity : AppBaseActivity() {

    override fun getSpaceContext(): SpaceContext {
        return super.getSpaceContext()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link)
        val intent = intent
        Logger.log(TAG, "handleIntent:$intent")
        if (intent != null) {
            // A missing extras bundle and a missing link_type key both yield null, and null later
            // counts as not coming from a notification.
            val linkType = if (intent.extras == null) null else intent.extras!!.getString(EXTRA_LINK_TYPE)
            val fromNotification = if (linkType != null) TYPE_PUSH == linkType else false
            Logger.log(TAG, "fromNotification:$fromNotification")
            if (fromNotification) {
                Logger.log(TAG, "msgId = " + IntentUtils.getLongExtra(intent, "msg_id"))
            }
            val uri = intent.data
            Logger.log(TAG, "url = $uri")
            // The source label repeats the fromNotification test. The path is null when the intent
            // carries no data URI.
            Analytics.trackDeepLink("enter", if (linkType != null && linkType == TYPE_PUSH) "push" else "other", if (uri == null) null else uri.path)
            // An absent push_type reads as 0, which no branch matches, so senderName stays
            // unknown.
            val which = intent.getIntExtra("push_type", 0)
            var senderName = "unknown"
            // maps the push channel id to its sender name
            when (which) {
                10 -> senderName = "oppo"
                11 -> senderName = "vivo"
                14 -> senderName = "amazon"
                7 -> senderName = "huawei"
                1 -> senderName = "xiaomi/mipush"
                8 -> senderName = "meizu"
                5 -> senderName = "fcm"
                6 -> senderName = "umeng"
                2 -> senderName = "自有Push"
                else -> {
                }
            }
            Logger.log(TAG, "senderName = $senderName")
            Logger.log(TAG, "extra = " + intent.getStringExtra("push_extra"))
            Logger.log(TAG, "handleSchema, firstly launch Main")
            // Main is launched before routing so the routed screen opens on top of it. The
            // activity then finishes whether or not a URI was present.
            SpaceNavigator.launchMain(this, 0L)
            if (uri != null) {
                DeepLinkRouter.route(this, uri)
            }
            finish()
        }
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {

        private val TAG = "DeepLinkActivity"
        private val EXTRA_LINK_TYPE = "link_type"
        private val TYPE_PUSH = "type_push"
    }
}
