package app.checkin.ui

import app.config.ScheduleRule
import app.network.http.ApiClient
import app.network.http.common.HttpMethod
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.usecase.QueryCheckInInfo
import app.util.Logger2 as Logger
import app.util.RequestGuard
import app.util.monitor.ApiException
import app.util.error.ClientError
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.network.entity.NCheckInPushRequest
import cn.lorriren.network.entity.NGenericResponse1
import cn.lorriren.network.entity.NPostCheckInResponse
import i.o.o_2
import i.o.t_2
import i.y.c0
import r.a.u.b

class DailyCheckInViewModel : t_2() {
    private val TAG = "DailyCheckInPresenter"
    private val model: b = b()
    val checkInResult: o_2<ScheduleRule> = o_2() // 签到结果
    val failureEvent: o_2<Boolean> = o_2() // 请求失败事件


    /**
     * 设置签到推送开关
     */
    private fun sendCheckInPush(enable: Boolean, unused: Int) {
        // RequestGuard.check() runs before any request is built, so a rejected call never reaches
        // the network.
        RequestGuard.check()
        val client = ApiClient.getInstance()
        val request = NCheckInPushRequest(enable)
        val builder = client.requestFactory.newBuilder()
        builder.method = HttpMethod.POST
        builder.path("/sf/\${sourceFrom}/v4/CheckInPush")
        builder.body(request)
        c0.a(builder.execute(NGenericResponse1::class.java))
    }


    /**
     * 查询签到信息
     */
    @Throws(ApiException::class)
    fun queryCheckInInfo(): CheckInInfo {
        RequestGuard.check()
        return QueryCheckInInfo().checkInInfo
    }

    /**
     * 请求签到
     */
    fun requestCheckIn(): ScheduleRule {
        RequestGuard.check()
        val builder = ApiClient.getInstance().requestFactory.newBuilder()
        builder.method = HttpMethod.POST
        builder.path("/sf/\${sourceFrom}/v4/PostCheckIn")
        builder.body(Any())
        // A response with null data is turned into CLIENT_EMPTY_RESPONSE here, so ScheduleRule is
        // never built from missing fields.
        val nCheckInInfo = (c0.a(builder.execute(NPostCheckInResponse::class.java)) as NPostCheckInResponse).data
                ?: throw ClientError.CLIENT_EMPTY_RESPONSE("签到失败，数据为空")
        // Each nullable field of the response goes through c0.a or c0.b before use; promtp alone
        // is passed as received.
        val checkInResult = ScheduleRule(
                c0.a(nCheckInInfo.checkinResult), c0.a(nCheckInInfo.reward),
                nCheckInInfo.promtp, c0.b(nCheckInInfo.continuity), c0.a(nCheckInInfo.totalReward),
                c0.a(nCheckInInfo.tomorrowReward), c0.b(nCheckInInfo.cacheTime), c0.b(nCheckInInfo.checkinPush)
        )
        // The cached check-in info is refreshed only after a successful check-in; any failure here
        // is printed and ignored, so the check-in result is still returned.
        try {
            // When the server reports success but canCheckin is still false, the cache is cleared
            // and queried again so the next read matches the server.
            if (checkInResult.success && !queryCheckInInfo().canCheckin) {
                AppPrefs.getInstance().sessionCache.putObject(PrefKey.CHECK_IN_INFO, null)
                queryCheckInInfo() // 清除缓存后重新查询
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return checkInResult
    }

    /**
     * 刷新签到状态
     */
    fun refreshStatus(unused: Unit) = requestCheckIn()

    /**
     * 请求签到事件处理器
     */
    fun requestCheckInOnEvent(unused: Int) = requestCheckIn()

    /**
     * 查询签到信息事件处理器
     */
    fun queryCheckInInfoOnEvent(unused: Int) = queryCheckInInfo()

    /**
     * 刷新状态成功
     */
    private fun onStatusLoaded(checkInResult: ScheduleRule) {
        this.checkInResult.a(checkInResult)
    }

    /**
     * 签到后成功
     */
    private fun onCheckInSuccess(checkInResult: ScheduleRule) {
        this.checkInResult.a(checkInResult)
        Logger.debug(TAG, "handlePushEnableEvent.success:")
    }

    /**
     * 推送开关设置失败
     */
    private fun onPushEnableError(throwable: Throwable?) {
        Logger.debug(TAG, "handlePushEnableEvent.err:$throwable")
        // The message shows the throwable's localized text, or "null" when the throwable is null.
        c0.b(null, "操作失败:${throwable?.localizedMessage}")
    }

    /**
     * 刷新状态失败
     */
    private fun onStatusError(throwable: Throwable?) {
        throwable?.printStackTrace()
        // Emits true on failureEvent after printing the stack trace.
        failureEvent.a(true)
    }

    override fun b() = model.b()
}
