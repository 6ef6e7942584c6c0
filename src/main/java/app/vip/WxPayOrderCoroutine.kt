/*
 * Builds a WeChat Pay order through `WeixinPayRepository` and posts it, or the caught exception,
 * to `wxPayOrderResult` as a `Result`.
 */
package app.vip

import app.repository.WeixinPayRepository
import app.common.result.Result

internal suspend fun wxPayOrderCoroutine(orderId :String,viewModel:VipViewModel) {
	try {
		val weixinPay = WeixinPayRepository()
		// `createWxPayOrder` passes its product id in as `orderId`.
		val wxPayOrder = weixinPay.createWeixinPayOrder(orderId)
		viewModel.wxPayOrderResult.postValue(Result(wxPayOrder))
		} catch (e :Exception) {
		viewModel.wxPayOrderResult.postValue(Result(e))
		}}
