/*
 * Holds the VIP payment state for a screen: order creation and upgrade run in coroutines that post
 * to `LiveData` fields, and order status comes back as an Rx `Observable`. The companion fetches
 * price tiers into `UserProfile` lists, orders them by tier, and looks up order status with
 * blocking calls.
 */
package app.vip

import cn.lorriren.network.entity.NGetVipOrderStatusRequest
import cn.lorriren.network.entity.NGetVipOrderStatusResponse
import cn.lorriren.network.entity.NGetVipPricesRequest
import cn.lorriren.network.entity.NGetVipPricesResponse
import cn.lorriren.network.entity.NVipOrderStatus
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.PayApiHolder
import app.common.result.Result
import app.config.LabelPair
import app.config.TextPair
import app.config.UserProfile
import app.config.WxPayResult
import app.mapper.PriceMapper
import app.util.monitor.ApiException
import app.network.api.LorrirenApi
import app.network.api.ApiBean
import core.ext.execute
import io.reactivex.disposables.CompositeDisposable
import app.util.CommonHelpers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import n.b.z.coroutine.CoroutineHelper
import n.b.z.u.EpSchedulers

class VipViewModel : ViewModel() {
	/**
	 * Disposed in `onCleared`, so anything added here stops when the view model is destroyed.
	 */
	val disposables = CompositeDisposable()
	val wxPayOrderResult = MutableLiveData<Result<WxPayResult>>()
	val alipayOrderResult = MutableLiveData<Result<String>>()
	val upgradeResult = MutableLiveData<Result<Boolean>>()
	override fun onCleared() {
		disposables.dispose()
		}

	/** Posts the created WeChat order (or its failure) to wxPayOrderResult. */
	fun createWxPayOrder(productId :String) {
		CoroutineHelper.launchTask { wxPayOrderCoroutine(productId, this@VipViewModel) }
		}

	/** Posts the encoded Alipay order string (or its failure) to alipayOrderResult. */
	fun createAlipayOrder(productId :String) {
		CoroutineHelper.launchTask { alipayOrderCoroutine(productId, this@VipViewModel) }
		}

	/** Asks the server for the order's state off the main thread; the result arrives on it. */
	fun queryOrderStatus(orderId :String) :Observable<NVipOrderStatus> {
		// Errors thrown by `getVipOrderStatus`, including a bad id or missing data, reach the
		// subscriber's `onError` rather than crashing the caller.
		return Observable.fromCallable { getVipOrderStatus(orderId) }
				.subscribeOn(EpSchedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
		}
	companion object {
		/**
		 * Blocking network call, so it must not run on the main thread; the Int argument is not
		 * read. Each tier's fields are copied into `UserProfile` slots exactly as assigned below,
		 * and null response data gives an empty list.
		 */
		internal fun getVipPrices(it :Int) :List<UserProfile> {
			val api = LorrirenApi.getDefault()
			val request = NGetVipPricesRequest()
			val builder = api.httpClient.newBuilder()
			builder.appendPath("/sf/\${sourceFrom}/v4/GetVipPrices")
			builder.requestMethod = ApiBean.RequestMethod.POST
			builder.setBody(request)
			val httpReq = builder.build(NGetVipPricesResponse::class.java)
			val response = execute(httpReq)
			return response.data?.map {
				val profile = UserProfile()
				val mapper = PriceMapper()
				profile.userId = CommonHelpers.longOrZero(it.id)
				profile.name = it.type
				profile.avatar = it.title
				profile.phone = it.description
				// `vipLevel` goes through `longOrZero` and is then narrowed to Int.
				profile.status = CommonHelpers.longOrZero(it.vipLevel).toInt()
				profile.email = it.vipRemainDays
				profile.address = it.vipAd
				// Null entries inside each list are dropped, and a null list becomes empty at the
				// assignments further down.
				val mappedPrices = it.prices?.filterNotNull()?.map(mapper::toProduct)
				val mappedSubPrices = it.subscribePrices?.filterNotNull()?.map { mapper.toProduct(it) }
				val mappedBenefits = it.benefits?.filterNotNull()?.map{
					val benefit = LabelPair()
					// the id is evaluated but not kept
					CommonHelpers.longOrZero(it.id)
					benefit.fst = it.name
					benefit.snd = it.icon
					benefit
					}
				profile.items = mappedPrices ?: emptyList()
				profile.extraItems = mappedSubPrices ?: emptyList()
				profile.tags = mappedBenefits ?: emptyList()
				val vipAction = it.vipAction
				// `ownerInfo` is always set to a `TextPair`, left unfilled when `vipAction` is
				// null.
				profile.ownerInfo = with(TextPair()) {
					if (vipAction != null) {
						first = vipAction.name
						second = vipAction.action
						}
					this
					}
				profile
				}?: emptyList()
			}

		@Throws(ApiException::class)
		internal fun getVipOrderStatus(it :String) :NVipOrderStatus {
			val api = PayApiHolder()
			// A non-numeric id makes `toLong` throw `NumberFormatException` before any request is
			// sent.
			val request = NGetVipOrderStatusRequest(it.toLong())
			val builder = api.api.httpClient.newBuilder()
			builder.appendPath("/sf/\${sourceFrom}/v4/GetVipOrderStatus")
			builder.requestMethod = ApiBean.RequestMethod.POST
			builder.setBody(request)
			val httpReq = builder.build(NGetVipOrderStatusResponse::class.java)
			val response = execute(httpReq)
			// Throws `NullPointerException` when the response carries no data.
			return response.data!!
			}

		// known tiers first in fixed order, any other types after them
		internal fun sortVipTypes(it :List<UserProfile>) :List<UserProfile> {
			// Keyed by name, so profiles with a null name are dropped and a later duplicate name
			// replaces an earlier one.
			val resultMap = HashMap<String, UserProfile>()
			val result = mutableListOf<UserProfile>()
			it.forEach {
				it.name?.run {
					resultMap[this] = it
					}}
			val vips = arrayOf(
					"basic",
					"intermediate",
					"senior"
					)
			// For example, names [senior, extra, basic] come out as [basic, senior, extra].
			vips.forEach {
				if (resultMap.containsKey(it)) {
					resultMap[it]!!.apply {
						result.add(this)
						resultMap.remove(it)
						}}}
			// Leftover tiers follow in `HashMap` iteration order, not their input order.
			result.addAll(resultMap.values)
			return result
			}}}
