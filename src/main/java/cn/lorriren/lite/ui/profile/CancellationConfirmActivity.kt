/*
 * Runs the last step of account cancellation. The two tickets arrive as intent extras, and the
 * view model wraps AccountManager.cancelAccount in an Observable whose outcome is posted to
 * resultLiveData as a Result. On success, the activity's observer deletes the account through the
 * auth-delete use case and waits 300 ms. It then tears down session state on the main thread and
 * exits the process; a failure only shows a toast. The confirm button builds a dialog with
 * CancelAccountListener. The ticket fields and view model are internal, so other code in the
 * module can reach them.
 */
package cn.lorriren.lite.ui.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.lorriren.lite.R
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.analytics.Analytics
import app.login.AccountManager
import app.login.model.ProfileManager
import app.di.SpaceComponents
import app.space.router.SpaceRouter
import app.lifecycle.monitor.ActivityTracker
import app.signal.ScreenStateSignal
import app.common.result.Result
import app.util.AppContextHolder
import app.util.Logger2
import app.checkin.ui.NoOpDialogListener
import app.checkin.ui.CancelAccountListener
import n.b.a0.frontier.FrontierManager
import app.network2.GenericRequestBuilder
import n.b.z.u.EpSchedulers as Schedulers
import app.util.monitor.ApiException
import app.util.ToastUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CancellationConfirmActivity : AbsToolbarActivity() {
    internal lateinit var viewModel: CancellationConfirmViewModel
    internal var valueTicket: String? = null
    internal var cancelTicket: String? = null

    class CancellationConfirmViewModel : ViewModel() {
        val resultLiveData = MutableLiveData<app.common.result.Result<Boolean>>()
        val disposables = CompositeDisposable()

        /**
         * tickets.first becomes valueTicket and tickets.second becomes cancelTicket. No scheduler
         * is applied, so cancelAccount starts on the calling thread. The subscription is kept in
         * disposables until onCleared.
         */
        fun emitLogoffRequest(tickets: Pair<String, String>, slideOut: Boolean) {
            buildLogoutRequest(tickets.first, tickets.second, slideOut).subscribe(::postSuccess, ::postError).apply { disposables.add(this) }
        }

        /**
         * The request's emitter calls back on a background thread, so the result is posted to the
         * main thread.
         */
        internal fun postError(error: Throwable) {
            resultLiveData.postValue(Result(error))
        }

        internal fun postSuccess(result: Boolean) {
            resultLiveData.postValue(Result(result))
        }

        /**
         * prepare runs when the Observable is built, before anyone subscribes. cancelAccount gets
         * the emitter and must emit a Boolean or an error.
         */
        internal fun buildLogoutRequest(valueTicket: String, cancelTicket: String, logSuccess: Boolean): Observable<Boolean> {
            AccountManager.prepare()
            return Observable.create { emitter ->
                AccountManager.cancelAccount(valueTicket, cancelTicket, emitter)
            }
        }

        override fun onCleared() {
            disposables.clear()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_cancellation_confirm)
        viewModel = ViewModelProvider(this)[CancellationConfirmViewModel::class.java]
        setTitle("确定注销重要提醒")
        // These keys must match the ones used by whoever starts this screen; a missing extra
        // leaves the field null.
        valueTicket = intent?.getStringExtra("value_ticket")
        cancelTicket = intent?.getStringExtra("cancel_ticket")
        
        findViewById<TextView>(R.id.btn_confirm).setOnClickListener { onConfirmClick(it) }
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener { onCancelClick(it) }
        
        // LiveData replays its last value to a new observer, so after recreation the previous
        // result reaches onCancelResult again.
        viewModel.resultLiveData.observe(this) { result ->
            onCancelResult(result)
        }
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onCreate", false)
    }

    private fun onCancelResult(result: app.common.result.Result<Boolean>) {
        if (result.isSuccess) {
            Analytics.onEvent("cancelSuccess")
            // For example, a true from deleteAccount is logged, held 300 ms, moved to the main
            // thread and then passed to performLogout. subscribeOn starts deleteAccount on the
            // background scheduler.
            SpaceComponents.getSpaceComponent(getSpaceContext()).getAuthDeleteUseCase().deleteAccount().doOnNext { success ->
                logCancelSuccess(success)
            }.delay(300L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext { success ->
                performLogout(success)
            }.subscribeOn(Schedulers.background()).subscribe(::ignoreResult) { error -> onLogoutError(error) }
            return
        }
        // A throwable without a message shows the text null after the colon.
        ToastUtils.show(this, "注销失败: ${result.throwable?.message}")
    }

    private fun onCancelClick(v: View) {
        onBackPressed()
    }
    
    private fun onConfirmClick(v: View) {
        ToastUtils.show(StandardDialog.Builder(this).setTitle("注销账号").setMessage("点击确认注销，你的账号将被立即注销，历史信息将被删除，同时手机号、第三方授权将被释放。再次登录将会创建一个新账号").setNegativeButton("取消", NoOpDialogListener).setPositiveButton("确认注销", CancelAccountListener(this)).create())
    }

    companion object {
        private fun logCancelSuccess(isSuccess: Boolean) {
            Logger2.info("Auth", "logout success")
        }

        /**
         * All the work happens in the doOnNext steps, so the final value is simply consumed.
         */
        private fun ignoreResult(forceLogout: Boolean) {}
    }
    
    /**
     * Order matters here. The space component is fetched and its switch signal reset before
     * releaseAllSpaceComponents. exitProcess comes last because nothing after it runs.
     */
    private fun performLogout(forceLogout: Boolean) {
        val spaceContext = getSpaceContext()
        AppContextHolder.context.stopService(Intent(AppContextHolder.context, TransmittingService::class.java))
        GenericRequestBuilder.setPassportHeaders(emptyMap<String, String>())
        ProfileManager.logout()
        val spaceComponent = SpaceComponents.getSpaceComponent(spaceContext)
        spaceComponent.getSwitchSignal().setState(false)
        ScreenStateSignal.SingletonHolder.INSTANCE.setState(false)
        SpaceComponents.releaseAllSpaceComponents()
        FrontierManager.stop()
        ActivityTracker.finishAllActivities()
        SpaceRouter.delegate?.openMain(this, false)
        kotlin.system.exitProcess(0)
    }

    /**
     * An ApiException supplies humanMsg for the toast, and any other error shows its plain
     * message. Every error is also printed and logged.
     */
    private fun onLogoutError(error: Throwable) {
        error.printStackTrace()
        if (error is ApiException) {
            ToastUtils.show(this, error.humanMsg)
        } else {
            ToastUtils.show(this, error.message)
        }
        Logger2.error("Auth", "auth delete fail:$error")
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.profile.CancellationConfirmActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
