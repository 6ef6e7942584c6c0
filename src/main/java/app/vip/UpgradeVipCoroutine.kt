/*
 * Asks the payment API to upgrade the VIP level and posts a Boolean `Result` to `upgradeResult`;
 * both server rejections and thrown exceptions arrive as failures.
 */
package app.vip

import cn.lorriren.network.entity.NVipUpgradeRequest
import cn.lorriren.network.entity.NVipUpgradeResponse
import app.api.PayApiHolder
import app.common.result.Result
import app.network.api.ApiBean
import core.ext.execute

internal suspend fun upgradeVipCoroutine(vipLevel :Int,viewModel:VipViewModel) {
	try {
		val api = PayApiHolder()
		// The level is widened to Long to match what the request takes.
		val request = NVipUpgradeRequest(vipLevel.toLong())
		val builder = api.api.httpClient.newBuilder()
		builder.appendPath("/sf/\${sourceFrom}/v4/VipUpgrade")
		builder.requestMethod = ApiBean.RequestMethod.POST
		builder.setBody(request)
		val httpReq = builder.build(NVipUpgradeResponse::class.java)
		val response = execute(httpReq)
		// Only code 0 counts as success; for example, code 3 posts an `IllegalStateException`
		// whose message ends with "code = 3".
		when (response.code) {
			0   -> {
				viewModel.upgradeResult.postValue(Result(true))
				}
			else -> {
				viewModel.upgradeResult.postValue(Result(IllegalStateException("upgrade vip level failed! code = " + response.code)))
				}}
		} catch (e :Exception) {
		viewModel.upgradeResult.postValue(Result(e))
		}}
