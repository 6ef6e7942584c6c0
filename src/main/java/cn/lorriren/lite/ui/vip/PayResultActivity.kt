/*
 * Shows the outcome of a membership payment: the price and one of two tip messages, both read from
 * intent extras, plus a button that leaves the purchase flow. On click, ActivityTracker is asked
 * to finish VipActivity and PayActivity instances, and then this screen goes back. ButterKnife
 * fills the three view fields once the layout is set.
 */
package cn.lorriren.lite.ui.vip

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent

import app.lifecycle.monitor.ActivityTracker

class PayResultActivity : AbsToolbarActivity() {
  /**
   * lateinit fields, filled by ButterKnife.bind in onCreate; any access before that throws
   * UninitializedPropertyAccessException.
   */
  @BindView(R.id.pay_result_price) lateinit var priceView: TextView
  @BindView(R.id.pay_result_tip) lateinit var tipView: TextView
  @BindView(R.id.pay_result_action) lateinit var actionButton: Button

  override fun onCreate(savedInstanceState: Bundle?) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onCreate", true)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_pay_result)
    // Must come after setContentView, since binding looks up the ids in the inflated layout.
    ButterKnife.bind(this)

    title = "购买会员"
    // A missing price extra gives null, which string concatenation renders as the text "null"
    // after the prefix.
    priceView.text = "支付金额：￥" + intent.getStringExtra(EXTRA_PRICE)
    // A missing flag defaults to false, which selects the purchase-succeeded message.
    if (intent.getBooleanExtra(EXTRA_WAITING_RESULT, false)) {
      tipView.text = "服务端仍在通信中，稍后将自动更新会员状态信息"
    } else {
      tipView.text = "购买成功，请点击\"返回\"在设置页面查看会员更新状态"
    }
    // The listener's view argument is not used. The two purchase screens are finished through
    // ActivityTracker before onBackPressed closes this one.
    actionButton.setOnClickListener { v ->
      ActivityTracker.finishActivities(VipActivity::class.java)
      ActivityTracker.finishActivities(PayActivity::class.java)
      onBackPressed()
    }
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onCreate", false)
  }

  override fun onResume() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onResume", true)
    super.onResume()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onResume", false)
  }

  override fun onStart() {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onStart", true)
    super.onStart()
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onStart", false)
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayResultActivity", "onWindowFocusChanged", true)
    super.onWindowFocusChanged(hasFocus)
  }

  /**
   * Intent extra keys read in onCreate.
   */
  companion object {
    private val EXTRA_PRICE = "extra_price"
    private val EXTRA_WAITING_RESULT = "extra_waiting_result"
  }
}
