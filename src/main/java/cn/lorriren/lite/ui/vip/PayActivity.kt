/*
 * Lets the user pick a membership price and a payment channel, then starts an Alipay or WeChat Pay
 * payment and shows the result. onCreate merges the intent's subscription prices and other prices
 * into one list for the inner PriceAdapter. The adapter's selected index drives the action button
 * text, the renewal text and every analytics event. Confirming asks VipViewModel for an order, and
 * its LiveData results either launch the Alipay SDK on a worker thread or send a WeChat request
 * and wait on WXPayEntryActivity.sResult. A payment that reports success then has its order status
 * queried before PayResultActivity opens.
 */
package cn.lorriren.lite.ui.vip

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import cn.lorriren.lite.R
import cn.lorriren.network.entity.NVipOrderStatus
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.CheckableLinearLayout
import cn.lorriren.standard.ui.widget.LoadingHelper
import cn.lorriren.user.domain.entity.Profile

import com.alipay.sdk.app.PayTask
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import app.config.PlanPrice as Price
import app.config.WxPayResult
import app.vip.VipViewModel
import app.space.router.SpaceRouter
import app.common.result.Result
import app.login.model.ProfileManager
import app.util.monitor.ApiException
import app.analytics.Analytics
import app.util.Logger2
import app.util.ProcessUtils

import app.util.ToastUtils

import thirdparty.wechat.config.WxConfig
import thirdparty.wechat.service.ServiceManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.json.JSONException
import org.json.JSONObject

import tc.lorriren.wxapi.WXPayEntryActivity

class PayActivity : AbsToolbarActivity() {

    @BindView(R.id.action_button)
    lateinit var actionButton: Button
    @BindView(R.id.ali_pay_layout)
    lateinit var aliPayLayout: CheckableLinearLayout
    /**
     * Main-thread handler that brings Alipay results back from the worker thread started in
     * onCreateOrderResult.
     */
    private val handler = Handler(Looper.getMainLooper())
    @BindView(R.id.licence_view)
    lateinit var licenceView: View
    private var loadingHelper: LoadingHelper? = null
    private lateinit var profile: Profile
    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.renewal_layout)
    lateinit var renewalLayout: CheckableLinearLayout
    @BindView(R.id.tv_renewal)
    lateinit var tvRenewal: TextView
    private lateinit var viewModel: VipViewModel
    /**
     * Membership type asked for by the caller, defaulting to 0; it is only sent to analytics as a
     * name, next to the user's current level.
     */
    private var vipType = 0
    @BindView(R.id.wx_pay_layout)
    lateinit var wxPayLayout: CheckableLinearLayout
    /**
     * Subscription prices are added first and the other prices after them, so index 0, the default
     * selection, is the first subscription price when there is one.
     */
    private val prices = mutableListOf<Price>()
    private lateinit var itemAdapter: PriceAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy)
        viewModel = ViewModelProvider(this).get(VipViewModel::class.java)
        // Binding must come before the adapter is built, because the adapter's init writes to
        // actionButton through updateActionButton.
        ButterKnife.bind(this)
        profile = ProfileManager.currentUser()
        LoadingHelper(this, LoadingHelper.Type.Loading).also { helper ->
            loadingHelper = helper
            helper.attachToCenter(findViewById<FrameLayout>(R.id.ll_pay))
        }
        title = intent.getStringExtra("extra_title")
        vipType = intent.getIntExtra("extra_type", 0)
        val subPrices = intent.getParcelableArrayExtra("extra_sub_prices")
        // Subscription prices are shown with their auto-renewal titles
        subPrices?.forEach { parcelable ->
            val price = parcelable as Price
            // Only these three exact names are renamed; any other subscription name is kept as it
            // is.
            when (price.name) {
                "1个月" -> price.name = "连续包月"
                "3个月" -> price.name = "连续包季"
                "12个月" -> price.name = "连续包年"
            }
            prices.add(price)
        }
        // The "extra_data" array is required, so a missing extra throws here.
        intent.getParcelableArrayExtra("extra_data")!!.forEach { price2 ->
            prices.add(price2 as Price)
        }
        recyclerView.addItemDecoration(TimeItemSpacingDecoration())
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The renewal row is hidden but starts checked.
        renewalLayout.visibility = View.GONE
        renewalLayout.isChecked = true
        // The adapter must exist before refreshRenewalText, which reads the selection from it, and
        // the merged list must not be empty, since setPrices reads the item at index 0.
        itemAdapter = PriceAdapter(prices).also {
            recyclerView.adapter = it
        }
        recyclerView.itemAnimator = null
        refreshRenewalText()
        renewalLayout.setOnClickListener { onRenewalClicked(it) }
        actionButton.setOnClickListener { onConfirmPay(it) }
        licenceView.setOnClickListener { onPrivacyPolicyClicked(it) }
        // Checking either channel unchecks the other, so at most one is checked at a time; Alipay
        // starts checked and the WeChat row is hidden.
        wxPayLayout.setCallback { uncheckAliPay(it) }
        aliPayLayout.setCallback { uncheckWxPay(it) }
        aliPayLayout.isChecked = true
        wxPayLayout.visibility = View.GONE
        // These observers receive the results of createWxPayOrder and createAlipayOrder, which
        // onConfirmPay triggers.
        viewModel.wxPayOrderResult.observe(this, Observer {
            onWeChatPayResult(it)
        })
        viewModel.alipayOrderResult.observe(this, Observer {
            onCreateOrderResult(it)
        })
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onCreate", false)
    }

    // The duration is given in seconds and shown in 30-day months
    private fun refreshRenewalText() {
        val item = itemAdapter.getPrices().get(itemAdapter.getSelectedIndex())
        // Worked example: a duration of 7776000 seconds gives 7776000/30/24/60/60 = 3. Integer
        // division drops any remainder, so 3888000 seconds (45 days) gives 1, and a duration of 0
        // shows the price title instead.
        val duration = if (item.duration == 0L) itemAdapter.getSelectedTitle() else (item.duration.toInt() / 30 / 24 / 60 / 60).toString()
        tvRenewal.text = resources.getString(R.string.vip_pay_renewal_auto, duration)
    }

    private fun onWeChatPayResult(result: Result<WxPayResult>) {
        // Dismisses the loading view that onConfirmPay started, on both success and failure.
        loadingHelper?.pauseAnimationAndDismiss()
        if (result.isSuccess) {
            val wxPayResult = result.value!!
            // Keeps the order result with the callback, so a later success can query that order's
            // id.
            val next = Consumer<Boolean> { payResult -> onWeChatPaymentFinished(result, payResult) }
            val req = PayReq()
            req.appId = wxPayResult.appId
            req.partnerId = "YOUR_WXPAY_PARTNER_ID"
            req.prepayId = wxPayResult.prepayId
            req.packageValue = "Sign=WXPay"
            req.nonceStr = wxPayResult.nonceStr
            req.timeStamp = wxPayResult.timestamp
            req.sign = wxPayResult.sign

            // Takes the next result from the WeChat callback activity, then stops listening
            val subscriptionArray = arrayOfNulls<Disposable>(1)
            subscriptionArray[0] = WXPayEntryActivity.sResult
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { payResult ->
                    next.accept(payResult)
                    subscriptionArray[0]?.dispose()
                }
            // The request is sent only when a WxConfig service is registered and its app id is not
            // empty; otherwise a toast is shown instead.
            val cfg = ServiceManager.getService(WxConfig::class.java)
            if (cfg != null && !TextUtils.isEmpty(cfg.getAppId())) {
                WXAPIFactory.createWXAPI(this, cfg.getAppId()).sendReq(req)
                return
            }
            ToastUtils.show(this, "微信支付调用失败！")
            return
        }
        val res_throwable = result.throwable
        // For an ApiException the toast shows its humanMsg and analytics gets the raw message; any
        // other failure shows and tracks the raw message, which may be null.
        if (res_throwable is ApiException) {
            ToastUtils.show(this, res_throwable.humanMsg)
            trackBuyFailure(true, res_throwable.message)
            return
        }
        ToastUtils.show(this, res_throwable?.message)
        trackBuyFailure(true, res_throwable?.message)
    }

    private fun onWeChatPaymentFinished(result: Result<WxPayResult>, success: Boolean) {
        if (success) {
            // A success reported by WeChat still goes through the order status query before the
            // result page opens.
            queryOrderStatus(result.value!!.orderId, true)
        } else {
            ToastUtils.show(this, "支付取消!")
            trackBuyFailure(true, "支付取消!")
        }
    }

    private fun onRenewalClicked(view: View) {
        renewalLayout.toggle()
        // Setting the same list again rebinds all rows and rewrites the button text, and the
        // selected index is kept.
        itemAdapter.setPrices(prices)
        refreshRenewalText()
    }

    private fun onPrivacyPolicyClicked(view: View) {
        val context = view.context
        val parse = Uri.parse("https://web.example/policies/member_privacy.html")
        SpaceRouter.delegate?.openWebUri(context, parse)
    }

    private fun uncheckAliPay(check: Boolean) {
        if (check) {
            aliPayLayout.isChecked = false
        }
    }

    private fun uncheckWxPay(check: Boolean) {
        if (check) {
            wxPayLayout.isChecked = false
        }
    }

    /**
     * The confirmBuy event is tracked even when no order was started because the payment app is
     * not installed.
     */
    public fun onConfirmPay(view: View) {
        val paymentWay: String
        if (wxPayLayout.isChecked) {
            if (!ProcessUtils.isWeChatInstalled(this)) {
                ToastUtils.show(this, "请先安装微信")
            } else {
                // The loading view started here is dismissed by the matching LiveData observer.
                loadingHelper!!.playAndShowAnimation()
                viewModel.createWxPayOrder(itemAdapter.getSelectedProductId())
            }
            paymentWay = "WeChatPay"
        } else {
            // Alipay counts as installed when some activity can handle the alipays scheme URI.
            val intent = Intent("android.intent.action.VIEW", Uri.parse("alipays://platformapi/startApp"))
            if (intent.resolveActivity(packageManager) == null) {
                ToastUtils.show(this, "请先安装支付宝")
            } else {
                loadingHelper!!.playAndShowAnimation()
                viewModel.createAlipayOrder(itemAdapter.getSelectedProductId())
            }
            paymentWay = "AliPay"
        }
        val selectedTitle = itemAdapter.getSelectedTitle()
        val vipTypeName = Profile.vipLevelHumanStringEng(profile.vipLevel)
        // toFloat throws if the selected price text is not numeric.
        val alipay = itemAdapter.getSelectedPrice().toFloat()
        Analytics.track(
            "confirmBuy",
            selectedTitle,
            vipTypeName,
            alipay,
            paymentWay,
            itemAdapter.getSelectedProductId(),
            Profile.vipLevelHumanStringEng(vipType)
        )
    }

    /**
     * Runs on a worker thread because payV2 blocks until the Alipay flow ends, so every UI step is
     * posted back through the main-thread handler.
     */
    private fun runAlipay(str: String) {
        val map = PayTask(this).payV2(str, true)
        val status = map["resultStatus"]
        // Only status 9000 reaches the order-id parse; 6001 goes to onAlipayCancelled and any
        // other status to onAlipayFailed, and in both of those cases the status string is sent to
        // analytics.
        if (TextUtils.equals(status, "9000")) {
            val result = map["result"]
            try {
                // A missing out_trade_no throws JSONException, which leads to onAlipayParseError
                // and a failure event.
                val outTradeNo = JSONObject(result)
                    .optJSONObject("alipay_trade_app_pay_response")
                    .getString("out_trade_no")
                handler.post(Runnable { onOrderIdReceived(outTradeNo) })
            } catch (e: JSONException) {
                e.printStackTrace()
                handler.post {
                    onAlipayParseError()
                }
                trackBuyFailure(false, e.message)
            }
        } else if ("6001" == status) {
            handler.post {
                onAlipayCancelled()
            }
            trackBuyFailure(false, status)
        } else {
            handler.post {
                onAlipayFailed()
            }
            trackBuyFailure(false, status)
        }
    }

    private fun onCreateOrderResult(result: Result<String>) {
        loadingHelper?.pauseAnimationAndDismiss()
        if (result.isSuccess) {
            val orderInfo = result.value!!
            // A new thread for each order keeps the blocking payV2 call off the main thread.
            Thread { runAlipay(orderInfo) }.start()
            return
        }
        val res_throwable = result.throwable
        if (res_throwable is ApiException) {
            ToastUtils.show(this, res_throwable.humanMsg)
            trackBuyFailure(false, res_throwable.message)
            return
        }
        ToastUtils.show(this, res_throwable?.message)
        trackBuyFailure(false, res_throwable?.message)
    }

    /**
     * Sends the showBuyResultPage event with the outcome "fail"; a null message is sent as an
     * empty string.
     */
    private fun trackBuyFailure(isWechat: Boolean, msg: String?) {
        val selectedTitle = itemAdapter.getSelectedTitle()
        val vipTypeName = Profile.vipLevelHumanStringEng(profile.vipLevel)
        val alipay = itemAdapter.getSelectedPrice().toFloat()
        val selectInfo = if (isWechat) "WeChatPay" else "Alipay"
        val selectedProductId = itemAdapter.getSelectedProductId()
        Analytics.track(
            "showBuyResultPage",
            selectedTitle,
            vipTypeName,
            alipay,
            selectInfo,
            "fail",
            msg?:"",
            selectedProductId,
            Profile.vipLevelHumanStringEng(vipType)
        )
    }

    private fun onAlipayCancelled() {
        ToastUtils.show(this, "支付取消!")
    }

    private fun onAlipayParseError() {
        ToastUtils.show(this, "支付取消!")
    }

    private fun queryOrderStatus(orderId: String, isWechat: Boolean) {
        // The loading view stays on until onOrderStatusReceived or onOrderQueryError dismisses it.
        loadingHelper!!.playAndShowAnimation()
        viewModel.queryOrderStatus(orderId).subscribe(
            { status ->
                onOrderStatusReceived(isWechat, status)
            },
            { throwable ->
                onOrderQueryError(throwable)
            }
        )
    }

    private fun onOrderStatusReceived(isWechat: Boolean, status: NVipOrderStatus) {
        loadingHelper!!.pauseAnimationAndDismiss()
        // Any status other than 1 opens the result page in waiting mode; for example, status 0
        // gives extra_waiting_result = true.
        val waitingResult = status.status != 1L
        val intent = Intent(this, PayResultActivity::class.java)
            .putExtra("extra_price", itemAdapter.getSelectedPrice())
            .putExtra("extra_waiting_result", waitingResult)
        // If SpaceRouter.delegate is null the result page does not open, but the success event
        // below is still tracked.
        SpaceRouter.delegate?.startShareIntent(this, intent)
        val selectedTitle = itemAdapter.getSelectedTitle()
        val vipTypeName = Profile.vipLevelHumanStringEng(profile.vipLevel)
        val alipay = itemAdapter.getSelectedPrice().toFloat()
        val selectInfo = if (isWechat) "WeChatPay" else "Alipay"
        val selectedProductId = itemAdapter.getSelectedProductId()
        Analytics.track(
            "showBuyResultPage",
            selectedTitle,
            vipTypeName,
            alipay,
            selectInfo,
            "success",
            "",
            selectedProductId,
            Profile.vipLevelHumanStringEng(vipType)
        )
    }

    private fun onOrderQueryError(throwable: Throwable) {
        loadingHelper!!.pauseAnimationAndDismiss()
        Logger2.error("PayActivity", throwable.message)
    }

    private fun onOrderIdReceived(orderId: String) {
        queryOrderStatus(orderId, false)
    }

    private fun onAlipayFailed() {
        ToastUtils.show(this, "支付取消!")
    }

    /**
     * Callers pass "￥" followed by the price text, which is shown after the label.
     */
    private fun updateActionButton(str: String?) {
        actionButton.text = "确认支付 $str"
    }

    /**
     * View holder for one price row; ButterKnife.bind fills its fields through the generated
     * binding class.
     */
    class TimeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.time_card_holder_root)
        lateinit var itemRootView: CheckableLinearLayout
        @BindView(R.id.original_price_text)
        lateinit var oriPriceView: TextView
        @BindView(R.id.price_text)
        lateinit var priceView: TextView
        @BindView(R.id.product_description_text)
        lateinit var promotionDescView: TextView
        @BindView(R.id.title)
        lateinit var titleView: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    /**
     * Inner, so it can update the activity's action button and renewal text when the selection
     * changes; selectedIndex must always point into prices.
     */
    inner class PriceAdapter(elements: List<Price>) : RecyclerView.Adapter<TimeItemHolder>() {
        private val handler = Handler(Looper.getMainLooper())
        private var prices: List<Price> = ArrayList()
        private var selectedIndex = -1

        init {
            // The index is set to 0 before setPrices because setPrices reads
            // prices[selectedIndex].
            selectedIndex = 0
            setPrices(elements.toMutableList())
        }

        // A discount price of zero or none means the regular price applies
        private fun getPriceText(price: Price): String {
            val priceText: String? = price.promotionPrice
            // Example: a promotionPrice of "0" or "" gives currentPrice, and "9.9" gives "9.9". A
            // promotion price that is not numeric makes toFloat throw, and a null currentPrice in
            // the fallback makes !! throw.
            return (if (priceText.isNullOrEmpty() || priceText.toFloat() == 0.0f) price.currentPrice else priceText)!!
        }


        fun getSelectedProductId(): String {
            return prices[selectedIndex].productId!!
        }

        fun getSelectedTitle(): String {
            return prices[selectedIndex].name!!
        }

        fun getSelectedIndex(): Int {
            return selectedIndex
        }

        fun getPrices(): List<Price> {
            return prices
        }

        fun getSelectedPrice(): String {
            return getPriceText(prices[selectedIndex])
        }

        override fun getItemCount(): Int {
            return prices.size
        }

        override fun onBindViewHolder(holder: TimeItemHolder, position: Int) {
            val item = prices[position]
            holder.titleView.text = item.name
            holder.priceView.text = "￥" + getPriceText(item)
            if (!TextUtils.isEmpty(item.originPrice)) {
                holder.oriPriceView.visibility = View.VISIBLE
                holder.oriPriceView.text = item.originPrice
                // Replaces the plain text set just above with a struck-through copy that carries
                // the currency sign.
                val oriPriceText = "￥" + item.originPrice
                val span = SpannableStringBuilder()
                val stri = StrikethroughSpan()
                span.append(oriPriceText)
                span.setSpan(stri, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.oriPriceView.setText(span, TextView.BufferType.EDITABLE)
            } else {
                holder.oriPriceView.visibility = View.INVISIBLE
            }
            if (!TextUtils.isEmpty(item.promotionDesc)) {
                holder.promotionDescView.visibility = View.VISIBLE
                holder.promotionDescView.text = item.promotionDesc
            } else {
                holder.promotionDescView.visibility = View.GONE
            }
            // The callback is cleared before isChecked is set, so rebinding a recycled row does
            // not fire onPriceChecked for the row's new state.
            holder.itemRootView.setCallback(null)
            holder.itemRootView.isChecked = selectedIndex == position
            holder.itemRootView.setCallback { check ->
                onPriceChecked(position, item, check)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeItemHolder {
            return TimeItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_pay_time, parent, false))
        }

        /**
         * selectedIndex is not clamped, so any new list must be longer than the current index.
         */
        fun setPrices(prices: List<Price>) {
            this.prices = prices
            updateActionButton("￥" + getPriceText(prices[selectedIndex]))
            notifyDataSetChanged()
        }

        private fun onPriceChecked(position: Int, price: Price, checked: Boolean) {
            // The change is posted to run later, outside the checkable's callback. Uncheck events
            // are ignored, so a row loses its check only when it is rebound.
            handler.post {
                if (checked) {
                    val pos = selectedIndex
                    selectedIndex = position
                    // Rebinding the previous row unchecks it; the newly checked row already shows
                    // its own state.
                    notifyItemChanged(pos)
                    updateActionButton("￥" + getPriceText(price))
                    refreshRenewalText()
                }
            }
        }
    }

    class TimeItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every row, including the first, gets a len_10 gap above it.
            outRect.set(0, view.resources.getDimensionPixelSize(R.dimen.len_10), 0, 0)
        }
    }

    /**
     * Each lifecycle override wraps its super call between begin and end trace calls of the
     * tracing agent.
     */
    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.vip.PayActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
