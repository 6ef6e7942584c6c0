package app.checkin.ui

import app.config.ScheduleRule
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.api.ApiBean
import app.network.api.BackendApi
import app.repository.CheckInRepository
import app.prefs.AppPrefs
import app.prefs.PrefKey
import app.util.Logger2 as Logger
import app.util.NetworkUtils
import app.util.monitor.ApiException
import n.b.z.monitor.ClientException
import n.b.z.u.EpSchedulers
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.network.entity.NCheckInPushRequest
import cn.lorriren.network.entity.NGenericResponse1
import cn.lorriren.network.entity.NPostCheckInResponse
import core.ext.execute
import core.ext.unbox
import app.util.CommonHelpers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class DailyCheckInViewModel : ViewModel() {
    private val TAG = "DailyCheckInPresenter"
    private val model = CompositeDisposable()
    val checkInResult = MutableLiveData<ScheduleRule>() // 签到结果
    val failureEvent = MutableLiveData<Boolean>() // 请求失败事件


    /**
     * 设置签到推送开关
     */
    private fun sendCheckInPush(enable: Boolean, unused: Int) {
        // NetworkUtils.checkNetwork() runs before any request is built, so a rejected call never reaches
        // the network.
        NetworkUtils.checkNetwork()
        val request = NCheckInPushRequest(enable)
        val builder = BackendApi.getDefault().httpClient.newBuilder()
        builder.requestMethod = ApiBean.RequestMethod.POST
        builder.appendPath("/sf/\${sourceFrom}/v4/CheckInPush")
        builder.setBody(request)
        execute(builder.build(NGenericResponse1::class.java))
    }


    /**
     * 查询签到信息
     */
    @Throws(ApiException::class)
    fun queryCheckInInfo(): CheckInInfo {
        NetworkUtils.checkNetwork()
        return CheckInRepository().getCheckInInfo()
    }

    /**
     * 请求签到
     */
    fun requestCheckIn(): ScheduleRule {
        NetworkUtils.checkNetwork()
        val builder = BackendApi.getDefault().httpClient.newBuilder()
        builder.requestMethod = ApiBean.RequestMethod.POST
        builder.appendPath("/sf/\${sourceFrom}/v4/PostCheckIn")
        builder.setBody(Any())
        // A response with null data is turned into CLIENT_EMPTY_RESPONSE here, so ScheduleRule is
        // never built from missing fields.
        val nCheckInInfo = execute(builder.build(NPostCheckInResponse::class.java)).data
                ?: throw ClientException.CLIENT_EMPTY_RESPONSE("签到失败，数据为空")
        // Each nullable field of the response is unboxed before use; promtp alone is passed as
        // received.
        val checkInResult = ScheduleRule(
                nCheckInInfo.checkinResult.unbox(), nCheckInInfo.reward.unbox(),
                nCheckInInfo.promtp, nCheckInInfo.continuity.unbox().toInt(), nCheckInInfo.totalReward.unbox(),
                nCheckInInfo.tomorrowReward.unbox(), nCheckInInfo.cacheTime.unbox().toInt(), nCheckInInfo.checkinPush.unbox().toInt()
        )
        // The cached check-in info is refreshed only after a successful check-in; any failure here
        // is printed and ignored, so the check-in result is still returned.
        try {
            // When the server reports success but canCheckin is still true, the cache is cleared
            // and queried again so the next read matches the server.
            if (checkInResult.enabled && queryCheckInInfo().canCheckin) {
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
        this.checkInResult.postValue(checkInResult)
    }

    /**
     * 签到后成功
     */
    private fun onCheckInSuccess(checkInResult: ScheduleRule) {
        this.checkInResult.postValue(checkInResult)
        Logger.debug(TAG, "handlePushEnableEvent.success:")
    }

    /**
     * 推送开关设置失败
     */
    private fun onPushEnableError(throwable: Throwable?) {
        Logger.debug(TAG, "handlePushEnableEvent.err:$throwable")
        // The message shows the throwable's localized text, or "null" when the throwable is null.
        CommonHelpers.showToast(null, "操作失败:${throwable?.localizedMessage}")
    }

    /**
     * 刷新状态失败
     */
    private fun onStatusError(throwable: Throwable?) {
        throwable?.printStackTrace()
        // Emits true on failureEvent after printing the stack trace.
        failureEvent.postValue(true)
    }

    /** The check-in info, read on the io scheduler and delivered on the main thread. */
    fun loadCheckInInfo(): Observable<CheckInInfo> = Observable.just(0)
            .map(::queryCheckInInfoOnEvent)
            .subscribeOn(EpSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** Checks in on the io scheduler; the result goes to checkInResult, a failure to failureEvent. */
    fun checkIn() {
        model.add(Observable.just(0)
                .map(::requestCheckInOnEvent)
                .subscribeOn(EpSchedulers.io())
                .subscribe(::onStatusLoaded, ::onStatusError))
    }

    /** Sets the check-in push switch, then refreshes the check-in state into checkInResult. */
    fun updateCheckInSwitch(enable: Boolean) {
        model.add(Observable.just(enable)
                .map { sendCheckInPush(it, 0) }
                .map(::refreshStatus)
                .subscribeOn(EpSchedulers.io())
                .subscribe(::onCheckInSuccess, ::onPushEnableError))
    }

    override fun onCleared() = model.dispose()
}
