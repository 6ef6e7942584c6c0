/*
 * Creates an Alipay order for a product over a POST request and hands the outcome to the view
 * model as a `Result`: the encoded order string on success, or the caught exception.
 */
package app.vip

import cn.lorriren.network.entity.NCreateAliPayOrderRequest
import cn.lorriren.network.entity.NCreateAliPayOrderResponse
import app.common.result.Result
import app.network.api.LorrirenApi
import app.network.api.ApiBean
import core.ext.execute

internal suspend fun alipayOrderCoroutine(productId :String,viewModel:VipViewModel) {
	try {
		val api = LorrirenApi.getDefault()
		val request = NCreateAliPayOrderRequest(productId)
		val builder = api.httpClient.newBuilder()
		builder.appendPath("/sf/\${sourceFrom}/v4/CreateAliPayOrder")
		builder.requestMethod = ApiBean.RequestMethod.POST
		builder.setBody(request)
		val httpReq = builder.build(NCreateAliPayOrderResponse::class.java)
		val response = execute(httpReq)
		// Missing response data is posted as a successful `Result` holding an empty string, so
		// observers cannot tell it from a failure by type alone.
		val orderResult = response.data?.encodedOrder ?: ""
		viewModel.alipayOrderResult.postValue(Result(orderResult))
		} catch (e :Exception) {
		viewModel.alipayOrderResult.postValue(Result(e))
		}}
